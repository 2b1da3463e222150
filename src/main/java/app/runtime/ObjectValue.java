/*
 * Base for named script objects that keep a string-keyed member map. Equality and hashing use only
 * the name, so two objects with the same non-null name are equal whatever their members hold. As a
 * number the object is NaN and as a boolean it is always true. copy returns the same instance, so
 * a copy shares its members. invoke answers toString itself and sends every other member name
 * through ValueOps.call, along with the admin state and arguments.
 */
package app.runtime;

import com.cyneren.acescreen.models.DeviceAdminState;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ObjectValue implements Value, ValueMap {

  public final String name;
  public final Map<String, Value> members = new HashMap();

  public ObjectValue(String name) {
    this.name = name;
  }

  @Override
  public final Double asNumber() {
    return Double.valueOf(Double.NaN);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ObjectValue)) {
      return false;
    }
    if (this.name != null) {
      return this.name.equals(((ObjectValue) other).name);
    }
    // An object with a null name equals only itself, through the identity check above.
    return false;
  }

  @Override
  public final int hashCode() {
    if (this.name != null) {
      return this.name.hashCode();
    }
    return 0;
  }

  @Override
  public final Boolean asBoolean() {
    return true;
  }

  public abstract Value apply(DeviceAdminState adminState, List<Value> args);

  @Override
  public final Iterator<Value> memberIterator() {
    // Yields the member names wrapped as StringValue, not the member values.
    return new ValueIterator(this.members.keySet().iterator());
  }

  @Override
  public final boolean hasMember(String memberName) {
    return this.members.containsKey(memberName);
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final void setMember(String memberName, Value value) {
    // Passing null removes the member, so getMember then returns Value.UNDEFINED rather than null.
    if (value == null) {
      this.members.remove(memberName);
    } else {
      this.members.put(memberName, value);
    }
  }

  @Override
  public final Value getMember(String memberName) {
    return this.members.containsKey(memberName) ? this.members.get(memberName) : Value.UNDEFINED;
  }

  @Override
  public final Value invoke(String memberName, DeviceAdminState adminState, List<Value> args) {
    if ("toString".equals(memberName)) {
      return new StringValue(this.name);
    }
    return ValueOps.call(this, new StringValue(memberName), adminState, args);
  }

  @Override
  public Value copy() {
    return this;
  }
}
