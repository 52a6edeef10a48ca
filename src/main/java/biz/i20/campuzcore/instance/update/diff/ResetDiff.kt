/*
 * Marker result telling callers to reset instead of applying a diff.
 */
package biz.i20.campuzcore.instance.update.diff

class ResetDiff : ComparisonResult()
