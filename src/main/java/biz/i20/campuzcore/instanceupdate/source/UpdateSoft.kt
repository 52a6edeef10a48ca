/*
 * Decision to patch in place; applySoft forwards its diff to the parser and ScreenNavigator.
 */
package biz.i20.campuzcore.instanceupdate.source

import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse

class UpdateSoft(
    private val instance: InstanceResponse,
    val diff: InstanceDiff
) : UpdateDecision()
