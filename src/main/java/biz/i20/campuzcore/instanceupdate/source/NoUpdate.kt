/*
 * Singleton decision meaning nothing changed; applying it completes at once.
 */
package biz.i20.campuzcore.instanceupdate.source

object NoUpdate : UpdateDecision()
