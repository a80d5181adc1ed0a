package foo;

/**
 * A shape given by four numbers.
 */
public abstract class BaseShape implements Cloneable {

	public abstract double getFirst();

	public abstract double getSecond();

	public abstract double getThird();

	public abstract double getFourth();
}
