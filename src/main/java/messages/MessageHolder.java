/*
 * Exposes one message string through getMsg, supplied by each implementer.
 */
package messages;

public interface MessageHolder {
  String getMsg();
}
