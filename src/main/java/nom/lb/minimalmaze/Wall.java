package nom.lb.minimalmaze;

/**
 * The wall between two adjacent cells; it stands until a generator tears it down.
 */
public class Wall
{
	public Cell a;
	public Cell b;
	private boolean up = true;

	public Wall(Cell a, Cell b)
	{
		this.a = a;
		this.b = b;
	}

	public boolean isUp()
	{
		return up;
	}

	public void tearDown()
	{
		up = false;
	}

}
