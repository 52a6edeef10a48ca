package biz.i20.campuzcore.instanceupdate.source

import f.c.b_2

interface UpdateHandler {
    fun applySoft(updateSoft: UpdateSoft) : b_2
    fun applyHard() : b_2

    /**
     * Routes each decision to its handler. NoUpdate triggers neither applySoft nor applyHard.
     */
    fun apply(updateDecision: UpdateDecision):b_2 {
        return when(updateDecision){
            NoUpdate -> b_2.g()
            UpdateHard -> applyHard()
            is UpdateSoft -> applySoft(updateDecision)
        }
    }
}
