/*
 * Lets SearchFragment.handleItemAction be passed where a three-argument function is expected, with
 * the fragment held as the reference's receiver.
 */
package app.playing

import app.search.SearchItem
import app.search.WindowMode
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Works as a bound reference to SearchFragment.handleItemAction; arity 3 matches invoke's three
 * parameters.
 */
class PlayingItemClickReference(fragment: SearchFragment) : FunctionReference(3, fragment), (Int, SearchItem, WindowMode) -> Any? {
    override fun invoke(p1: Int, p2: SearchItem, p3: WindowMode): Any? {
        // The receiver is the fragment given to the constructor, so this cast holds.
        return (this.receiver as SearchFragment).handleItemAction(p1, p2, p3)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(SearchFragment::class.java)
    }

    override val name: String
        get() = "handleItemAction"

    override fun getSignature(): String {
        return "handleItemAction(ILapp/search/SearchItem;Lapp/search/WindowMode;)V"
    }

}
