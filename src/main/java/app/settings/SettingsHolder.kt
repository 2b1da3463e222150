/*
 * Holds a mutable, serializable set of settings as public fields that Java code reads directly
 * through @JvmField. Nullable flags and strings start as null, while the plain Boolean flags and
 * the name arrays start with set defaults.
 */
package app.settings

import java.io.Serializable

class SettingsHolder : Serializable {

    /**
     * Each Boolean? field has null as a third state beside true and false.
     */
    @JvmField var trackingEnabled: Boolean? = null
    @JvmField var fileName: String? = null
    @JvmField var encoding: String? = null
    @JvmField var formatPattern: String? = null
    @JvmField var groupName: String? = null
    @JvmField var hostName: String? = null
    @JvmField var iconPath: String? = null
    @JvmField var pinned: Boolean? = null
    @JvmField var quiet = false
    @JvmField var recursive: Boolean? = null
    @JvmField var trimWhitespace: Boolean? = null
    @JvmField var variantName: String? = null
    @JvmField var wrapLines: Boolean? = null
    @JvmField var yearFormat: String? = null
    @JvmField var zipped: Boolean? = null
    @JvmField var excludedNames = arrayOf<String>()
    @JvmField var includedNames = arrayOf<String>()
    @JvmField var ignoredPatterns = arrayOf<String>()
    @JvmField var showHeader = true
    @JvmField var useCache = true
    @JvmField var autoSave = true
    @JvmField var animated = true
    @JvmField var compact = true

    /**
     * The map references are val and cannot be replaced, but their entries stay mutable;
     * nestedValues keys each inner string map by name.
     */
    @JvmField val nestedValues = HashMap<String, HashMap<String, String>>()
    @JvmField val values = HashMap<String, String>()
}
