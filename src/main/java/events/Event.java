/*
 * Immutable event holding a nullable integer code, a required payload and a required priority,
 * compared by value.
 */
package events;

final class Event extends EventBase {
  private final Integer code;
  private final Object payload;
  private final Priority priority;

  Event(Integer code, Object payload, Priority priority) {
    this.code = code;
    // Payload and priority are rejected when null, so equals and hashCode can call them directly;
    // only code may be null.
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public Object getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any EventBase counts and is compared through its getters, so an event can equal another
    // subclass holding the same three values.
    if (o instanceof EventBase) {
      EventBase that = (EventBase) o;
      return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
           && this.payload.equals(that.getPayload())
           && this.priority.equals(that.getPriority());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Folds in code, payload and priority in that order with the 1000003 multiplier, a null code
    // contributing zero.
    h *= 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Event{"
         + "code=" + code + ", "
         + "payload=" + payload + ", "
         + "priority=" + priority
         + "}";
  }

}
