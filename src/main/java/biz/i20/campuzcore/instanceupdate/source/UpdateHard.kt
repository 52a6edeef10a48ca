/*
 * Singleton decision that triggers applyHard: clearing cached data and restarting.
 */
package biz.i20.campuzcore.instanceupdate.source

object UpdateHard : UpdateDecision()
