/*
 * Checks at runtime that an object is a Kotlin function of a given arity, and otherwise throws a
 * ClassCastException naming the object's class. checkFunctionType gets the arity from
 * getFunctionArity, which trusts FunctionBase.getArity when it is available and otherwise tests
 * Function0 through Function22 in ascending order. A mismatch is passed to throwCastException.
 */
package app.runtime.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;
import app.strings.StringConcat;
import app.util.Checks;
import kotlin.jvm.internal.FunctionBase;

public class FunctionTypeCasts {
    /**
     * Never returns normally. The message names the runtime class, or the literal null, as in
     * "java.lang.String cannot be cast to kotlin.jvm.functions.Function2", and the exception goes
     * to the stack-trace helper together with this class's name before it is thrown.
     */
    public static void throwCastException(Object value, String typeName) {
        String name;
        if (value == null) {
            name = "null";
        } else {
            name = value.getClass().getName();
        }
        ClassCastException exception =
                new ClassCastException(StringConcat.concat(name, " cannot be cast to ", typeName));
        Checks.sanitizeStackTrace(exception, FunctionTypeCasts.class.getName());
        throw exception;
    }

    private static int getFunctionArity(Object value) {
        // FunctionBase is checked first, so lambdas and references report their declared arity
        // even if they also implement some FunctionN interface.
        if (value instanceof FunctionBase) {
            return ((FunctionBase) value).getArity();
        }
        // An object that implements several FunctionN interfaces gets the lowest N tested here.
        if (value instanceof Function0) {
            return 0;
        }
        if (value instanceof Function1) {
            return 1;
        }
        if (value instanceof Function2) {
            return 2;
        }
        if (value instanceof Function3) {
            return 3;
        }
        if (value instanceof Function4) {
            return 4;
        }
        if (value instanceof Function5) {
            return 5;
        }
        if (value instanceof Function6) {
            return 6;
        }
        if (value instanceof Function7) {
            return 7;
        }
        if (value instanceof Function8) {
            return 8;
        }
        if (value instanceof Function9) {
            return 9;
        }
        if (value instanceof Function10) {
            return 10;
        }
        if (value instanceof Function11) {
            return 11;
        }
        if (value instanceof Function12) {
            return 12;
        }
        if (value instanceof Function13) {
            return 13;
        }
        if (value instanceof Function14) {
            return 14;
        }
        if (value instanceof Function15) {
            return 15;
        }
        if (value instanceof Function16) {
            return 16;
        }
        if (value instanceof Function17) {
            return 17;
        }
        if (value instanceof Function18) {
            return 18;
        }
        if (value instanceof Function19) {
            return 19;
        }
        if (value instanceof Function20) {
            return 20;
        }
        if (value instanceof Function21) {
            return 21;
        }
        return value instanceof Function22 ? 22 : -1;
    }

    /**
     * Returns value unchanged when the arity matches. Because null maps to -1, it never passes for
     * any arity from 0 to 22.
     */
    public static Object checkFunctionType(Object value, int arity) {
        // For example, a Function1 lambda checked against arity 2 gives 1 != 2 and throws with the
        // type name Function2.
        if (getFunctionArity(value) != arity) {
            throwCastException(value, "kotlin.jvm.functions.Function" + arity);
        }
        return value;
    }

}
