// Stand-in for the JSON library's field-name annotation; the work is handed on to Gson.
package sh.jw.g

typealias sh_2 = com.google.gson.annotations.SerializedName
