/*
 * Sealed root of NoUpdate, UpdateHard and UpdateSoft, keeping when-branches over decisions
 * exhaustive.
 */
package biz.i20.campuzcore.instanceupdate.source

sealed class UpdateDecision
