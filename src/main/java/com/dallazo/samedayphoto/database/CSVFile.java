/*
 * Reads the stream line by line into a list holding one comma-split string array per line, then
 * closes the stream, so each CSVFile can be read only once.
 */
package com.dallazo.samedayphoto.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CSVFile {
  InputStream inputStream;

  public CSVFile(InputStream inputStream){
    this.inputStream = inputStream;
  }

  public List<String[]> read(){
    List<String[]> resultList = new ArrayList<>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    try {
      String csvLine;
      while ((csvLine = reader.readLine()) != null) {
        // Quotes are not honoured, and split drops trailing empty fields: "a,,b,," yields [a, ,
        // b].
        String[] row = csvLine.split(",");
        resultList.add(row);
      }
    }
    catch (IOException ex) {
      throw new RuntimeException("Error in reading CSV file: "+ex);
    }
    finally {
      try {
        inputStream.close();
      }
      catch (IOException e) {
        throw new RuntimeException("Error while closing input stream: " + e);
      }
    }
    return resultList;
  }
}
