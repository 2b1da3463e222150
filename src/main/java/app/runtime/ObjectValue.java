package app.runtime;

import com.cyneren.acescreen.models.DeviceAdminState;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Identity is the name alone: two objects with the same non-null name are equal even if their
 * members differ, and a null-named object equals only itself.
 */
public abstract class ObjectValue implements Value, ValueMap {

  public final String name;
  /**
   * Members are stored only with non-null values; setMember with null removes the key instead.
   */
  public final Map<String, Value> members = new HashMap();

  public ObjectValue(String str) {
    this.name = str;
  }

  @Override
  public final Double asNumber() {
    // Objects never convert to a number, so arithmetic on one yields NaN.
    return Double.valueOf(Double.NaN);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ObjectValue)) {
      return false;
    }
    String name = this.name;
    if (name != null) {
      return name.equals(((ObjectValue) obj).name);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    String name = this.name;
    if (name != null) {
      return name.hashCode();
    }
    return 0;
  }

  @Override
  public final Boolean asBoolean() {
    // Every object is truthy, even one with no members.
    return true;
  }

  public abstract Value apply(DeviceAdminState adminState, List<Value> list);

  @Override
  public final Iterator<Value> memberIterator() {
    // Iteration yields member names wrapped as StringValue, not the member values.
    return new ValueIterator(this.members.keySet().iterator());
  }

  @Override
  public final boolean hasMember(String str) {
    return this.members.containsKey(str);
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final void setMember(String str, Value value) {
    if (value == null) {
      this.members.remove(str);
    } else {
      this.members.put(str, value);
    }
  }

  @Override
  public final Value getMember(String str) {
    // A missing key reads as UNDEFINED rather than null, so callers need not null-check.
    return this.members.containsKey(str) ? this.members.get(str) : Value.UNDEFINED;
  }

  @Override
  public final Value invoke(String str, DeviceAdminState adminState, List<Value> list) {
    // toString is answered here with the object's name before any member lookup, so a member named
    // toString is never called through invoke.
    if ("toString".equals(str)) {
      return new StringValue(this.name);
    }
    return ValueOps.call(this, new StringValue(str), adminState, list);
  }

  @Override
  public Value copy() {
    // Objects are shared by reference; copying returns the same instance, so member changes show
    // through every holder.
    return this;
  }
}
