/*
 * Boolean DebugOption built with null preferences, key and reader, behind a protected constructor.
 */
package app.prefs

class BooleanPreferenceStub protected constructor() :
    DebugOption<Boolean>(null, null, null)
