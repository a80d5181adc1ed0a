/*
 * Callback interface with one method that receives a MessageEnvelope.
 */
package foo;

public interface Visitor
{
	public void visit(MessageEnvelope envelope);
}
