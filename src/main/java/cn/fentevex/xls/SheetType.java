/*
 * Three int constants select which sheet XlsFileWriter writes to.
 */
package cn.fentevex.xls;

// Sheet kinds, kept as int constants
public final class SheetType
{
  public static final int SHEET_FIRST = 1;
  public static final int SHEET_SECOND = 2;
  public static final int SHEET_THIRD = 3;
  private static final int[] VALUES = { SHEET_FIRST, SHEET_SECOND, SHEET_THIRD };

  public static int[] values()
  {
    // Returns a copy, so callers cannot alter the shared array.
    return (int[])VALUES.clone();
  }

  protected SheetType()
  {
  }
}
