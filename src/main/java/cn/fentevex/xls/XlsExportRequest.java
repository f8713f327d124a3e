/*
 * Carries one sheet's export data: which sheet to use, its name, three header texts and the
 * records.
 */
package cn.fentevex.xls;

import java.util.ArrayList;

public final class XlsExportRequest
{
  public int sheetType;
  public String sheetName;
  public String column2Text;
  public String column0Text;
  public String column1Text;
  public ArrayList<IndexRecord> records;

  public XlsExportRequest()
  {
  }

  /**
   * The header arguments come in the order column 2, column 0, column 1.
   */
  public XlsExportRequest(int type, String name, String col2, String col0, String col1, ArrayList<IndexRecord> r)
  {
    this.sheetType = type;
    this.sheetName = name;
    this.column2Text = col2;
    this.column0Text = col0;
    this.column1Text = col1;
    this.records = r;
  }
}
