/*
 * Models one maze grid cell for both generation and drawing. A cell holds its grid coordinates, a
 * neighbor list that setNeighbors must supply before any neighbor query, and four Wall objects
 * that makeWalls shares with adjacent cells. Generation either walks unvisited neighbors and
 * detects dead ends, or grows a region by marking cells IN and their OUT neighbors FRONTIER.
 * Drawing turns grid coordinates into pixels using Laberinto's scale and offsets.
 */
package nom.lb.minimalmaze;

import java.util.ArrayList;

public class Cell
{
	private boolean visited = false;
	// States of a cell during maze generation
	private final int IN = 1;
	private final int OUT = 2;
	private final int FRONTIER = 3;

	private int state = OUT;
	private ArrayList<Cell> neighbors;
	private boolean start = false;
	private boolean end = false;
	private int x;
	private int y;

	public Wall eastWall;
	public Wall northWall;
	public Wall southWall;
	public Wall westWall;

	public Cell(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setFrontier()
	{
		state = FRONTIER;
	}

	/**
	 * Only OUT neighbors become FRONTIER; neighbors already IN or FRONTIER keep their state.
	 */
	public void setIn()
	{
		state = IN;
		ArrayList<Cell> myOutNeighbors = outNeighbors();
		for (Cell c : myOutNeighbors)
		{
			c.setFrontier();
		}
	}

	public boolean stateIs(int stateValue)
	{
		return (state == stateValue);
	}

	public void setVisited()
	{
		visited = true;
	}

	public boolean isEnd()
	{
		return end;
	}

	public boolean isStart()
	{
		return start;
	}

	public void setStart()
	{
		start = true;
	}

	public void setEnd()
	{
		end = true;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setNeighbors(ArrayList<Cell> neighborList)
	{
		neighbors = neighborList;
	}

	/**
	 * True when every neighbor is visited, which includes an empty neighbor list.
	 */
	public boolean isDeadEnd()
	{
		for (Cell c : neighbors)
		{
			if (!c.visited) { return false; }
		}
		return true;
	}

	private ArrayList<Cell> availableNeighbors()
	{
		ArrayList<Cell> resultado = new ArrayList<Cell>();
		for (Cell c : neighbors)
		{
			if (!c.visited)
			{
				resultado.add(c);
			}
		}
		return resultado;
	}

	/**
	 * Picks only from unvisited neighbors; that list can be empty, so isDeadEnd is the check for
	 * that case.
	 */
	public Cell randomNeighbor()
	{
		return (Cell) Rand.pickRandom(availableNeighbors());
	}

	private ArrayList<Cell> inNeighbors()
	{
		ArrayList<Cell> result = new ArrayList<Cell>();
		for (Cell c : neighbors)
		{
			if (c.stateIs(IN))
			{
				result.add(c);
			}
		}
		return result;
	}

	public ArrayList<Cell> frontierNeighbors()
	{
		ArrayList<Cell> result = new ArrayList<Cell>();
		for (Cell c : neighbors)
		{
			if (c.stateIs(FRONTIER))
			{
				result.add(c);
			}
		}
		return result;
	}

	public ArrayList<Cell> outNeighbors()
	{
		ArrayList<Cell> result = new ArrayList<Cell>();
		for (Cell c : neighbors)
		{
			if (c.stateIs(OUT))
			{
				result.add(c);
			}
		}
		return result;
	}

	public Cell randomInNeighbor()
	{
		return (Cell) Rand.pickRandom(inNeighbors());
	}

	/**
	 * Tears down the wall on the side that faces actual, chosen by which coordinate matches; for
	 * example this at (2,3) and actual at (2,4) share x, and this has the smaller y, so its south
	 * wall falls. Cells that share neither coordinate are left untouched.
	 */
	public void breakWall(Cell actual)
	{
		if (x == actual.x)
		{
			if (y < actual.y)
			{
				southWall.tearDown();
			}
			if (y > actual.y)
			{
				northWall.tearDown();
			}
		}
		else if (y == actual.y)
		{
			if (x < actual.x)
			{
				eastWall.tearDown();
			}
			if (x > actual.x)
			{
				westWall.tearDown();
			}
		}
	}

	/**
	 * The null checks create each shared wall once, because whichever cell runs first also sets
	 * the matching wall on its neighbor. Border sides get no wall and stay null, so in a 3 by 3
	 * maze cell (0,0) creates only its south and east walls.
	 */
	public ArrayList<Wall> makeWalls(Maze maze)
	{
		ArrayList<Wall> result = new ArrayList<Wall>();
		Cell c;

		if (northWall == null && y != 0)
		{
			c = maze.getCell(x, y - 1);
			Wall w = new Wall(this, c);
			northWall = w;
			c.southWall = w;
			result.add(w);
		}
		if (southWall == null && y != maze.getHeight() - 1)
		{
			c = maze.getCell(x, y + 1);
			Wall w = new Wall(this, c);
			southWall = w;
			c.northWall = w;
			result.add(w);
		}
		if (eastWall == null && x != maze.getWidth() - 1)
		{
			c = maze.getCell(x + 1, y);
			Wall w = new Wall(this, c);
			eastWall = w;
			c.westWall = w;
			result.add(w);
		}
		if (westWall == null && x != 0)
		{
			c = maze.getCell(x - 1, y);
			Wall w = new Wall(this, c);
			westWall = w;
			c.eastWall = w;
			result.add(w);
		}
		return result;
	}

	/**
	 * With offsetX 10 and scale 20, column 3 starts at 10 + 3 * 20 = 70.
	 */
	public int getOriginX(Laberinto laberinto)
	{
		return Laberinto.offsetX + x * Laberinto.getScale();
	}

	public int getOriginY(Laberinto laberinto)
	{
		return Laberinto.offsetY + y * Laberinto.getScale();
	}

	public void drawCell(Laberinto laberinto)
	{
		int originx = getOriginX(laberinto);
		int originy = getOriginY(laberinto);
		laberinto.stroke(Laberinto.getForecolor());
		laberinto.strokeWeight(Laberinto.getLinesize());

		laberinto.fill(Laberinto.getForecolor());
		// A null wall marks the maze border, so that side is always drawn.
		if (northWall == null || northWall.isUp())
		{
			laberinto.line(originx, originy, originx + Laberinto.getScale(), originy);
		}
		if (southWall == null || southWall.isUp())
		{
			laberinto.line(originx, originy + Laberinto.getScale(), originx + Laberinto.getScale(), originy + Laberinto.getScale());
		}
		if (eastWall == null || eastWall.isUp())
		{
			laberinto.line(originx + Laberinto.getScale(), originy, originx + Laberinto.getScale(), originy + Laberinto.getScale());
		}
		if (westWall == null || westWall.isUp())
		{
			laberinto.line(originx, originy, originx, originy + Laberinto.getScale());
		}
	}

	public boolean northWallExiste()
	{
		return (northWall == null || northWall.isUp());
	}

	public boolean southWallExiste()
	{
		return (southWall == null || southWall.isUp());
	}

	public boolean eastWallExiste()
	{
		return (eastWall == null || eastWall.isUp());
	}

	public boolean westWallExiste()
	{
		return (westWall == null || westWall.isUp());
	}

}
