/*
 * Holds a title string and a person-number string; XlsFileWriter writes each record as one
 * spreadsheet row.
 */
package cn.fentevex.xls;

public final class IndexRecord
{
  public String indexTitle;
  public String personNumber;

  public IndexRecord(String indexTitle, String personNumber)
  {
    this.indexTitle = indexTitle;
    this.personNumber = personNumber;
  }

  @Override
  public final String toString()
  {
    return "{IndexTitle = " + this.indexTitle + ",personnumber = " + this.personNumber + "}";
  }
}
