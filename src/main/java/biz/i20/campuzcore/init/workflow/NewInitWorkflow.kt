/*
 * Runs the startup sequence for one instance. First it downloads images, then it fetches user info
 * if the session is authorized; errors in both steps are logged and swallowed. Next it obtains
 * instance data, preferring a temporary local copy over a server request, and parses it. Finally
 * it synchronizes the schedule, clears saved state and notifies the session controller. A failure
 * to get or parse the data goes to onLoadProjectInfoError, which turns it into success when parsed
 * data already exists. All collaborators are built once, when the workflow is constructed, from
 * the given holder.
 */
package biz.i20.campuzcore.init.workflow

import biz.i20.campuzcore.auth.session.ImageCache
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.domain.auth.session.errors.EtagProjectInfoException
import biz.i20.campuzcore.update.UpdateChecker
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.parser.ParsedInstanceStore
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.util.storage.LastInstanceStorage
import biz.i20.campuzcore.util.storage.TemporaryInstanceStorage
import biz.i20.campuzcore.util.storage.StorageFactory
import app.access.EntityRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.net.HttpURLConnection
import retrofit2.HttpException
import timber.log.Timber

class NewInitWorkflow(
    val zalveroInstance: AppInstanceInfoHolder
) : BaseInitWorkflow() {

    // Init all the services the app needs
    private val userSession = zalveroInstance.userSession
    private val api = zalveroInstance.apiManager
    /**
     * imageSaver writes downloaded bundles, and internalStorage's defaultDirectory is what
     * listeners receive.
     */
    private val imageSaver = ImageCache(zalveroInstance)
    private val internalStorage = StorageFactory.getInstanceDirectory(zalveroInstance)
    private val lastInstanceStorage = LastInstanceStorage.getFor(zalveroInstance)
    private val scheduleSynchronizer = MyScheduleSynchronizer(zalveroInstance)


    private fun loadProjectDataFromServer(): Single<InstanceResponse> {
        Timber.tag("NewInitWorkflow").d("Starting loading project/info for $zalveroInstance")
        val projectInfo = api.getInstanceInfo()
            .doOnSuccess(api::saveEtagForResponse)
        return projectInfo.unwrapResponse()
    }

    private fun onLoadProjectInfoError(err: Throwable): Completable {

        // The error is tolerated when the database already holds parsed data.

        Timber.tag("NewInitWorkflow").e(err)
        Timber.tag("NewInitWorkflow").d("Got error, parsing $zalveroInstance")

        // The status code comes from an HttpException, else from a NetworkException, else is -1.
        // With a 304 and parsed data the chain completes. With a 304 but no parsed data, the ETag
        // is removed and an EtagProjectInfoException is emitted. For any other code, for example
        // -1 from a connection failure, it completes if data is parsed and otherwise passes on the
        // original error.
        return Completable.create { source ->
            val code = (err as? HttpException)?.code() ?: (err as? NetworkException)?.statusCode() ?: -1
            (Timber.tag("NewInitWorkflow").d("Exception ${err::class.java.simpleName} code=$code"))
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                if (ParsedInstanceStore.getFor(zalveroInstance).isParsed()) {
                    (Timber.tag("NewInitWorkflow").d("Data not modified and already parsed."))
                    source.onComplete()
                } else {
                    (Timber.tag("NewInitWorkflow").d("Data not modified but db has no data. Clearing etags and init again."))
                    // The URL is read from err.cause. If the cause is not an HttpException, url is
                    // null and no ETag is removed.
                    val url = (err.cause as? HttpException)?.response()?.raw()?.request()?.url()
                    url?.toString()?.also { api.removeEtagFor(it) }

                    // initWithAbilityToRetry retries on this exception without showing a dialog.
                    // The removed ETag makes the next request return the full body.
                    source.onError(EtagProjectInfoException(this, err))
                }
            } else {
                if (ParsedInstanceStore.getFor(zalveroInstance).isParsed()) {
                    Timber.tag("NewInitWorkflow").d("There is not internet to get data but there is data in DB already parsed.")
                    // the data was parsed before, so a missing connection is tolerated
                    source.onComplete()
                } else {
                    source.onError(err)
                }
            }
        }
    }

    /**
     * Clears the parsed store and all tables every time, before saveInstanceData, which clears
     * again only for the "default" update type. lastInstance is set before saving, so it is
     * already updated if saveInstanceData throws.
     */
    private fun parse(instanceData: InstanceResponse) {
        ParsedInstanceStore.getFor(zalveroInstance).clear()
        EntityRepository.clearTables()
        Timber.tag("NewInitWorkflow").d("Parsing data for $zalveroInstance. Parsing.")
        lastInstanceStorage.lastInstance = instanceData
        saveInstanceData(zalveroInstance, instanceData)
        Timber.tag("NewInitWorkflow").d("Info parsed for $zalveroInstance.")
    }

    private fun tryToGetTemporaryInstanceData(): Maybe<InstanceResponse> {
        Timber.tag("NewInitWorkflow").d("Starting getting data locally for $zalveroInstance")
        // The temporary store is read at subscription time, not when this Maybe is built. A null
        // result completes empty, so switchIfEmpty falls through to the server.
        return Maybe.create { source ->
            val instance = TemporaryInstanceStorage.getFor(zalveroInstance).takeTemporaryInstance()
            if (instance == null) {
                (Timber.tag("NewInitWorkflow").d("There is no local data for $zalveroInstance"))
                source.onComplete()
            } else {
                (Timber.tag("NewInitWorkflow").d("There is local data for $zalveroInstance"))
                source.onSuccess(instance)
            }
        }
    }

    private fun tryToGetUserInfo(): Completable {
        Timber.tag("NewInitWorkflow").d("Trying to get user info for $zalveroInstance")
        // isAuthorized is checked when fullInitialization assembles the chain, not when it is
        // subscribed.
        if (!userSession.isAuthorized) {
            (Timber.tag("NewInitWorkflow").d("User is not logged in $zalveroInstance. No need to get user info"))
            return Completable.complete()
        }
        Timber.tag("NewInitWorkflow").d("User is logged in $zalveroInstance")
        return fetchUserInfo()
    }

    private fun downloadImages(): Completable {
        Timber.tag("NewInitWorkflow").d("Starting download images for $zalveroInstance")
        // A 304 does nothing. A 200 with a body saves the bundle, then the ETag, then notifies
        // listeners. Any other code, or a 200 with no body, is only logged.
        val imagesResult = api.getImages().map { response ->
            val body = response.body()
            val code = response.code()
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                (Timber.tag("NewInitWorkflow").d("Images are already on the disk."))
            } else if (code == HttpURLConnection.HTTP_OK && body != null) {
                (Timber.tag("NewInitWorkflow").d("Downloaded images for $zalveroInstance. Saving."))
                imageSaver.saveImageBundle(body)
                api.saveEtagForResponse(response)
                (Timber.tag("NewInitWorkflow").d("Successfully saved images for $zalveroInstance."))
                notifyListeners(internalStorage.defaultDirectory)
            } else {
                (Timber.tag("NewInitWorkflow").d("Unable to load images. Error = ${response.errorBody()}"))
            }
        }
        // Image failures are logged and then completed, so they never stop initialization.
        return imagesResult.doOnError(Timber.tag("NewInitWorkflow")::e).ignoreElement().onErrorComplete()
    }

    private fun fullInitialization(): Completable {

        // The progress reset runs when the chain is assembled, before subscription.
        EntityParser.setProgress(0f)

        // Images, user info and then instance data run strictly in sequence through andThen.
        return downloadImages().andThen(tryToGetUserInfo()).andThen(getDataAndParse())

    }

    private fun getDataAndParse(): Completable {
        // Because parse runs inside map, its exceptions also reach onLoadProjectInfoError.
        return getInstanceData().map(::parse)
            .ignoreElement()
            .onErrorResumeNext(::onLoadProjectInfoError)
    }


    private fun getInstanceData(): Single<InstanceResponse> {
        (Timber.tag("NewInitWorkflow").d("Starting getting data for $zalveroInstance"))
        val tryToGetTemporaryData = tryToGetTemporaryInstanceData()
        val loadDataFromServer = loadProjectDataFromServer()
        // The server Single is built here in every case, but it is subscribed only when no
        // temporary data exists.
        return tryToGetTemporaryData.switchIfEmpty(loadDataFromServer)
    }

    private fun fetchUserInfo(): Completable {
        Timber.tag("NewInitWorkflow").d("Getting user info for $zalveroInstance")
        // Errors are logged and completed, so missing user info does not fail init.
        return UpdateChecker.loadUserInfo4(zalveroInstance).doOnSuccess {
            Timber.tag("NewInitWorkflow").d("Got user info for $zalveroInstance")
        }.doOnError { Timber.tag("NewInitWorkflow").e(it) }.ignoreElement().onErrorComplete()
    }

    override fun init(): Completable {
        Timber.tag("NewInitWorkflow").d("Starting init $zalveroInstance")
        // Schedule synchronization runs only after full initialization succeeds, and its error
        // propagates to initWithAbilityToRetry. clearSavedState and onAppForeground run only when
        // everything completes.
        return fullInitialization()
            .doOnComplete { Timber.tag("NewInitWorkflow").d("Successfully init $zalveroInstance.") }
            .andThen(scheduleSynchronizer.synchronize())
            .doOnComplete { clearSavedState() }
            .doOnComplete { SessionController.obtainInstance().onAppForeground() }

    }

}
