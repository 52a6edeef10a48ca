package biz.i20.campuzcore.listitems.companygrid

import biz.i20.data.database.`object`.wrapper.ImageWrapper
import biz.i20.data.database.entity.wrapper.attachment.Attachment

/**
 * Holds the name and optional logo attachment for one company grid cell, taken from an
 * ImageWrapper's name and image, with value equality on both fields.
 */
class CompanyGridVm(
    val name: String,
    val logo: Attachment?
) {
    companion object {

        fun fromCompany(company: ImageWrapper) =
            CompanyGridVm(
                company.name,
                company.image
            )

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyGridVm) return false

        if (name != other.name) return false
        if (logo != other.logo) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares; a null logo adds 0, so name hash h
        // with no logo gives 31 * h.
        var result = name.hashCode()
        result = 31 * result + (logo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ListGridCompanyVm(name=$name, image=$logo)"
    }


}
