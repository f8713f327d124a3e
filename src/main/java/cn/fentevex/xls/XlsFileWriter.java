/*
 * Writes sheets of index records into one .xls workbook through the jxl library. CreateWorkbook
 * opens the file once, ExportXlsFile adds or refills up to three sheets, one per SheetType
 * constant, and CloseWookbook writes everything to disk and closes it. Nothing reaches the file
 * before that last call. Sheet positions come from sheetCount in the order each type is first
 * exported.
 */
package cn.fentevex.xls;

import jxl.write.biff.RowsExceededException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.Workbook;

import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class XlsFileWriter
{
  /**
   * -1 means that sheet type has no sheet yet; otherwise the field holds the position passed to
   * createSheet.
   */
  private int firstSheetIndex = -1;
  private int secondSheetIndex = -1;
  private int sheetCount = 0;
  private int thirdSheetIndex = -1;
  private boolean workbookCreated = false;
  private WritableWorkbook workbook = null;

  public XlsFileWriter()
  {
    this.workbookCreated = false;
  }

  /**
   * Write errors are printed and dropped, so a failed cell neither stops the export nor changes
   * its result.
   */
  private static void addCell(WritableSheet sheet, Label label)
  {
    try
    {
      sheet.addCell(label);
      return;
    }
    catch (RowsExceededException rowsException)
    {
      rowsException.printStackTrace();
      return;
    }
    catch (WriteException writeException)
    {
      writeException.printStackTrace();
    }
  }

  /**
   * Only the first successful call opens a file; later calls return true and ignore path. A null
   * path or an IOException returns false, and a later call can try again.
   */
  public final boolean CreateWorkbook(String path)
  {
    boolean result = true;
    if (!this.workbookCreated)
    {
      if (path == null)
        return false;

      try {
        this.workbook = Workbook.createWorkbook(new File(path));
      
      } catch (IOException ioException) {
        ErrorLogger.OutputException(ioException);
        this.workbook = null;
        return false;
      }

      if (this.workbook == null)
        return false;
      
      this.workbookCreated = true;
    }
    return result;
  }

  public final boolean ExportXlsFile(XlsExportRequest request)
  {
    boolean success = false;
    if (this.workbook == null)
    {
      Logger.info("XlsFileUnits", "工作表文件创建失败", true);
    }
    else
      try
      {
        WritableSheet sheet = null;
        // Example: exporting SHEET_SECOND first gives it position 0 and sets sheetCount to 1, so a
        // later SHEET_FIRST gets position 1; repeat exports of a type reuse its sheet.
        if (request.sheetType == SheetType.SHEET_FIRST)
        {
          if (this.firstSheetIndex == -1)
          {
            int i = this.sheetCount;
            this.sheetCount = (i + 1);
            this.firstSheetIndex = i;
            sheet = this.workbook.createSheet(request.sheetName, this.firstSheetIndex);
          }
          else
          {
            sheet = this.workbook.getSheet(this.firstSheetIndex);
          }
        }
        if (request.sheetType == SheetType.SHEET_SECOND)
        {
          if (this.secondSheetIndex == -1)
          {
            int j = this.sheetCount;
            this.sheetCount = (j + 1);
            this.secondSheetIndex = j;
            sheet = this.workbook.createSheet(request.sheetName, this.secondSheetIndex);
          }
          else
          {
            sheet = this.workbook.getSheet(this.secondSheetIndex);
          }
        }
        if (request.sheetType == SheetType.SHEET_THIRD)
        {
          if (this.thirdSheetIndex == -1)
          {
            int k = this.sheetCount;
            this.sheetCount = (k + 1);
            this.thirdSheetIndex = k;
            sheet = this.workbook.createSheet(request.sheetName, this.thirdSheetIndex);
          }
          else
          {
            sheet = this.workbook.getSheet(this.thirdSheetIndex);
          }
        }
        // Row 0 holds the headers in the order column 0, 1, 2. A sheetType outside 1–3 leaves
        // sheet null, so this call throws and the catch below makes the method return false.
        addCell(sheet, new Label(0, 0, request.column0Text));
        addCell(sheet, new Label(1, 0, request.column1Text));
        addCell(sheet, new Label(2, 0, request.column2Text));

        ArrayList<IndexRecord> temp = request.records;
      
        // Record n goes to row n+1, with its title in column 0 and its person number in column 1;
        // a second export to the same sheet writes from row 0 again, over the earlier cells.
        for (int index = 0; index < temp.size(); ++index) {  
        
          IndexRecord r = (IndexRecord)temp.get(index);
        
          ArrayList<String> str = new ArrayList<String>();
          Logger.info("XlsFileUnits", "tempstrList" + str, false);
          str.add(r.indexTitle);
          str.add(r.personNumber);
        
          int x = 0;

          for (Iterator localIterator = str.iterator(); localIterator.hasNext(); ) {
            String temp2 = (String)localIterator.next();
            addCell(sheet, new Label(x, index + 1, temp2));
            x++;
          }
        }      
        success = true;
      
      }
      catch (Exception exception)
      {
        ErrorLogger.OutputException(exception);
      }
    return success;
  }

  public final void CloseWookbook()
  {
    try
    {
      if (this.workbook != null)
      {
        // write must come before close for the built sheets to reach the file.
        this.workbook.write();
        this.workbook.close();
      }
      return;
    }
    catch (IOException ioException)
    {
      ErrorLogger.OutputException(ioException);
      return;
    }
    catch (WriteException writeException)
    {
      ErrorLogger.OutputException(writeException);
    }
  }
}
