package biz.i20.data.network.response

/*
 * Единое исключение для ошибок сервера, в котором указывается ответ, породивший данное исключение
 */
class ServerException(message: String?, private val response: Response? = null) : RuntimeException(message)
