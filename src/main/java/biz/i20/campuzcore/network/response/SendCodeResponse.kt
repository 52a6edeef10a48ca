package biz.i20.campuzcore.network.response

import biz.i20.data.network.response.Response

/**
 * Answer to a request for a code by mail; only its error matters.
 */
class SendCodeResponse : Response()
