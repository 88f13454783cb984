/*
 * Walks a class hierarchy upward looking for a generic type argument of a wanted type. Each
 * parameterized superclass along the way is checked for a concrete Class argument assignable to
 * genericClass.
 */
package io.channel.plugin.android.util

import java.lang.reflect.ParameterizedType

internal object ClassUtils {

    fun getGenericClass(
        clazz: Class<*>?,
        genericClass: Class<*>,
        rootClass: Class<*> = Any::class.java,
    ): Class<*>? {
        var currentClass = clazz
        var resultClass: Class<*>? = null

        // The loop stops at null or at rootClass, so rootClass's own generic superclass is never
        // inspected; a null clazz returns null.
        while (currentClass != null && currentClass != rootClass) {
            currentClass.genericSuperclass.let { genericSuperclass ->
                if (genericSuperclass is ParameterizedType) {
                    // Type variables and nested parameterized arguments are not Class instances
                    // and are dropped by filterIsInstance.
                    genericSuperclass.actualTypeArguments
                        .filterIsInstance<Class<*>>()
                        .firstOrNull { genericClass.isAssignableFrom(it) }
                        ?.let { foundClass ->
                            resultClass = foundClass
                        }
                }
            }
            currentClass = currentClass.superclass
        }
        return resultClass
    }

}
