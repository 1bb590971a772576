/*
 * A growable group of cells; add appends another set's cells and keeps any duplicates.
 */
package nom.lb.minimalmaze;

import java.util.Vector;

public class CellSet
{
	Vector<Cell> cells = new Vector<Cell>();

	public CellSet(Cell cell)
	{
		cells.add(cell);
	}

	public boolean memberOf(Cell c)
	{
		return cells.contains(c);
	}

	public void add(CellSet mySet)
	{
		cells.addAll(mySet.cells);
	}

}
