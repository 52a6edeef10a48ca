package biz.i20.campuzcore.channel.modify

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ChannelModifyBus : ChannelModifyStream {

    /**
     * PublishSubject keeps no history, so late subscribers miss earlier commands.
     */
    private val onModify = PublishSubject.create<ChannelModelModifyCommand>()

    /**
     * hide() stops callers from casting back to the subject and emitting.
     */
    override fun getModifyStream(): Observable<ChannelModelModifyCommand> =
        onModify.hide()

    fun publish(command: ChannelModelModifyCommand) {
        onModify.onNext(command)
    }
}
