/*
 * Keeps every event, since it keeps the base matches that returns true.
 */
package geomap.filter

class AcceptAllFilter() : PlaceFilter()
