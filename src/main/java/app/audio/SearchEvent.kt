package app.audio

/**
 * Posted on EventBus by the search result pages: type 1 = package count, 2 = voice count,
 * 3 = bad search arguments (counts reset).
 */
class SearchEvent(val type: Int, val count: Int)
