/*
 * RemoteIdRegistry is a shared object. These tests check that a lookup returns the last id stored
 * for a uuid, and that an unknown uuid fails with IllegalArgumentException. Each test uses its own
 * uuid, so they do not depend on each other's state.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import org.junit.Test

class RemoteIdRegistryTest {

    @Test
    fun storedSynopsisIdIsFoundByUuidAndLatestWins() {
        RemoteIdRegistry.storeRemoteId(7, "uuid-a")
        // The second store for uuid-a replaces 7, so the lookup yields 8.
        RemoteIdRegistry.storeRemoteId(8, "uuid-a")
        RemoteIdRegistry.findRemoteId("delete", "uuid-a").test().assertValue(8)
    }

    @Test
    fun unknownUuidFailsTheLookup() {
        RemoteIdRegistry.findRemoteId("edit", "uuid-unknown").test()
            .assertError(IllegalArgumentException::class.java)
    }
}
