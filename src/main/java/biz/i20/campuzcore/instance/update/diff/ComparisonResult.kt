package biz.i20.campuzcore.instance.update.diff

/**
 * What comparing a new instance with the stored one gives: a full reset ([ResetDiff]) or the
 * content to create, update and delete ([InstanceDiff]).
 */
abstract class ComparisonResult
