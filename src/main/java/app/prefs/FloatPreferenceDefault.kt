/*
 * Float DebugOption built with null preferences, key and reader, behind a protected constructor.
 */
package app.prefs

class FloatPreferenceDefault protected constructor() :
    DebugOption<Float>(null, null, null)
