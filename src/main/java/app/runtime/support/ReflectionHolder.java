/*
 * Holds shared reflection objects: a ReflectionFactory loaded by name when the full Kotlin
 * reflection implementation can be instantiated, otherwise the base factory, plus one shared empty
 * ClassReference array.
 */
package app.runtime.support;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;

public class ReflectionHolder {

    public static final ClassReference[] emptyClasses;

    public static final ReflectionFactory reflectionFactory;

    static {
        ReflectionFactory reflectionFactoryInstance;

        reflectionFactoryInstance = null;
        // Each of the four caught failures leaves the instance null, so the base factory is used
        // instead.
        try {
            reflectionFactoryInstance = (ReflectionFactory) Class
                    .forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (
                ClassCastException e) {
        } catch (
                ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        reflectionFactory = reflectionFactoryInstance != null ?
                reflectionFactoryInstance : new ReflectionFactory();

        emptyClasses = new ClassReference[0];
    }
}// end of class ReflectionHolder
