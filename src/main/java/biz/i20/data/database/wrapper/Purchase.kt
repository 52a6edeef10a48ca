/*
 * Wraps a stored entity node as a purchase record, reading each field from the node by key on
 * first access and caching it through lazy. The status string is mapped onto a fixed enum. The
 * program reference is resolved into a Program by querying the repository. The documents are
 * parsed from a JSON array string with Gson.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Param
import biz.i20.data.database.entity.wrapper.program.Program
import app.realm.repository.EntityRepository
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class Purchase(entity: EntityNode) : EntityWrapper<Purchase>(entity, ::Purchase) {

    val title by lazy { entity.getString("title") }

    val description by lazy { entity.getString("description") }

    private val type by lazy { entity.getString("type") }

    /**
     * Null when the stored text matches none of the three machine names.
     */
    val status by lazy { PurchaseStatus.fromMachineName(entity.getString("status")) }

    val service by lazy { entity.getString("service") }

    private val purchaser by lazy { entity.getInt("purchaser") }

    val purchaseDate by lazy { entity.getDateOrNull("purchaseDate") }

    val name by lazy { entity.getString("name") }

    val surName by lazy { entity.getString("surName") }

    val phone by lazy { entity.getString("phone") }

    val mail by lazy { entity.getString("mail") }

    val serviceTicketNumber by lazy { entity.getString("serviceTicketNumber") }

    /**
     * Reads the same key as serviceTicketNumber, so both properties yield the same value.
     */
    val serviceTicket by lazy { entity.getString("serviceTicketNumber") }

    private val company by lazy { entity.getString("company") }

    val job by lazy { entity.getString("job") }

    val comment by lazy { entity.getString("comment") }

    val currency by lazy { entity.getString("currency") }

    val price by lazy { entity.getDouble("price") }

    /**
     * A missing "documents" key falls back to "[]", so documents becomes an empty list.
     */
    val documentsJson by lazy { entity.getStringOr("documents", "[]") }

    // The program reference may be stored either as a string or as a number
    val programId: Int? by lazy {
        val param = entity.findParam("program")
        when(param?.valueType) {
            // A string such as "12" gives 12, while non-numeric text gives null.
            Param.ValueType.STRING -> param.stringValue.toIntOrNull()
            Param.ValueType.NUMBER -> param.numberValue.toInt()
            else -> null
        }
    }

    /**
     * The repository lookup runs once, on first access, and the result is cached. It yields null
     * when no "program" entity matches programId.
     */
    val program: Program? by lazy {
        val programEntity = EntityRepository().findModelByTypeAndId(
           "program", programId
        )

        if (programEntity != null) Program(programEntity) else null
    }

    val documents: List<Document> by lazy {
        // The TypeToken keeps the generic element type, so Gson builds Document objects rather
        // than untyped maps.
        val type: Type = object : TypeToken<List<Document>>() {}.type
        Gson().fromJson(documentsJson, type)
    }

    enum class PurchaseStatus(val machineName: String) {
        BOUGHT("bought"),
        NOT_PURCHASED("not_purchased"),
        REFUNDED("refunded");

        companion object {

            /**
             * Matching is exact and case-sensitive, so "Bought" finds no constant and returns
             * null.
             */
            fun fromMachineName(machineName: String) = values().find {
                it.machineName == machineName
            }
        }
    }

    data class Document(
        @SerializedName("href")
        val href: String = "",
        @SerializedName("title")
        val title: String = ""
    )

    companion object
}
