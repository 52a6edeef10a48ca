/*
 * Base for titled tab pages; being sealed, adapter when needs no else.
 */
package biz.i20.campuzcore.fireto.events

sealed class FirePage(val title : String)
