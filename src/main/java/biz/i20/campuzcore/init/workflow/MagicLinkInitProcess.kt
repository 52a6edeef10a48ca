/*
 * Runs initialization that was started from a magic link, then signs in with the link's data. With
 * no SaaS instance it initializes the stored instance wrapper through NewInitWorkflow and then
 * authorizes. Otherwise it initializes the SaaS instance. It authorizes only when that instance's
 * server info name equals the instance named in the link. The base workflow's image download
 * listeners go to whichever workflow runs.
 */
package biz.i20.campuzcore.init.workflow

import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.model.auth.AuthRequest.FACTORY.fromMagicLink
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasInstance
import biz.i20.campuzcore.ui.activity.MagickLinkData

import io.reactivex.Completable

class MagicLinkInitProcess(private val magicLinkData: MagickLinkData) : BaseInitWorkflow() {
  override fun init(): Completable {
    val instance = SaasInstance.getNullableSaas()
    return if (instance == null) {
        initAndAuthorize(magicLinkData)
      } else {
        val workflow = InitWorkflow.Factory
        var completable = workflow.initSaas(instance)
        val instanceInfoHolder = instance.getServerInfo()
        if (instanceInfoHolder != null) {
          // With null server info or a different name, only the plain initSaas completable is
          // returned, so no magic-link authorization happens.
          if (instanceInfoHolder.info().name == magicLinkData.instance) {
            completable =
              workflow
                .initSaasWithSelected(instance, instanceInfoHolder, imageDownloadListeners)
                .andThen(authorizeWithMagicLink(instanceInfoHolder, magicLinkData))
          }
        }
        completable
      }
  }

  private fun initAndAuthorize(magicLinkData: MagickLinkData) =
    ZalveroServerInfoStorage.getInstanceWrapper().let { zalveroInstance ->
      NewInitWorkflow(zalveroInstance).apply { imageDownloadListeners = this@MagicLinkInitProcess.imageDownloadListeners }
        .init()
        .andThen(authorizeWithMagicLink(zalveroInstance, magicLinkData))
    }

  private fun authorizeWithMagicLink(
    zalveroInstance: AppInstanceInfoHolder,
    magicLinkData: MagickLinkData
  ): Completable {
    // The AuthorizationManager and the request are built when this method is called, not when the
    // Completable is subscribed.
    return AuthorizationManager(zalveroInstance).authorize(fromMagicLink(magicLinkData))
  }

  companion object {
    /**
     * A null link yields null, so callers can skip magic-link handling.
     */
    fun createOrNull(magicLinkData: MagickLinkData?): MagicLinkInitProcess? =
      magicLinkData?.let(::MagicLinkInitProcess)
  }
}
