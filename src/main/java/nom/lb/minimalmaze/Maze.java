package nom.lb.minimalmaze;

import java.util.ArrayList;

/**
 * The width x height grid of cells, y growing southward, with every inner wall standing; the
 * generators carve it by tearing walls down.
 */
public class Maze
{
	private int width;
	private int height;
	private Cell[][] cells;
	public ArrayList<Wall> walls = new ArrayList<Wall>();

	public Maze(int width, int height)
	{
		this.width = width;
		this.height = height;
		cells = new Cell[width][height];
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				cells[x][y] = new Cell(x, y);
			}
		}
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				// North, south, east and west, where they fall inside the grid.
				ArrayList<Cell> neighbors = new ArrayList<Cell>();
				if (y > 0) { neighbors.add(cells[x][y - 1]); }
				if (y < height - 1) { neighbors.add(cells[x][y + 1]); }
				if (x < width - 1) { neighbors.add(cells[x + 1][y]); }
				if (x > 0) { neighbors.add(cells[x - 1][y]); }
				cells[x][y].setNeighbors(neighbors);
				walls.addAll(cells[x][y].makeWalls(this));
			}
		}
	}

	public Cell getCell(int x, int y)
	{
		return cells[x][y];
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void drawMaze(Laberinto laberinto)
	{
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				cells[x][y].drawCell(laberinto);
			}
		}
	}

}
