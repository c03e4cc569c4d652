package app.prefs

class OrderOptions {
    companion object{
        /**
         * Callers pick by index, so the order matters: index 1 is "rating".
         */
        val SORT_ORDERS : Array<String> =  arrayOf("date", "rating", "relevance" , "title", "videoCount" , "viewCount")
        private const val FIRST_ORDER: Int =  1
        val firstOrder: Int get() =  FIRST_ORDER
        private const val SECOND_ORDER: Int =  2
        val secondOrder: Int get() =  SECOND_ORDER
        val sortOrders: Array<String> get() =  SORT_ORDERS
        /**
         * The pager position of the playing tab.
         */
        const val PLAYING_POSITION: Int = 1

        /**
         * The orders and the playing position are constants, so there is nothing to load yet.
         */
        fun loadDefaults() {
        }

    }
}
