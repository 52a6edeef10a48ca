/*
 * Translation event that carries the code of an embedded player.
 */
package biz.i20.campuzcore.translation.event

class EmbedPlayer(val embedPlayerCode : String) : Event()
