/*
 * Relays published ChannelModifyCommands to current subscribers only; anything published before
 * subscribing is not replayed.
 */
package biz.i20.campuzcore.channel.modify

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ChannelModifyBus : ChannelModifyStream {

    private val onModify = PublishSubject.create<ChannelModifyCommand>()

    /**
     * hide() stops consumers from emitting into the subject.
     */
    override val modifyStream: Observable<ChannelModifyCommand>
        get() = onModify.hide()

    fun publish(command: ChannelModifyCommand) {
        onModify.onNext(command)
    }
}
