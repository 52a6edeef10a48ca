/*
 * A phone number string paired with a comment; equal when both match.
 */
package geomap.model

data class PhoneNumber(val phone: String, val comment: String)
