/*
 * Declares no members. SearchFragment implements it.
 */
package app.search.listener

interface ResultListener {



}
