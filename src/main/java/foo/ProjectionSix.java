/*
 * A ConicProjection2 whose constructor passes 6 up; it adds nothing else.
 */
package foo;

public class ProjectionSix extends ConicProjection2 {
	
	public ProjectionSix()
	{
		super(6);
	}

}
