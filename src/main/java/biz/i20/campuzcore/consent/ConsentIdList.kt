/*
 * Wraps the ids of required consent items that are still unchecked.
 */
package biz.i20.campuzcore.consent

class ConsentIdList(
    val ids: List<String>
)
