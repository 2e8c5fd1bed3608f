/*
 * Computes per-pattern statistics over a group of patients and writes them to fileOutput.txt. main
 * runs each specification through GroupWrapper and passes the per-patient result map to
 * statistiche, which writes counts and durations, and to boxPlot, which gathers durations into a
 * box-and-whisker dataset. The duration helpers parse the series' text form: each line is split on
 * " - ", and the part after it is read as a number. The one PrintStream serves every run and is
 * closed at the end.
 */
package tests;

import NorroRen.DataFormat;
import NorroRen.Util;

import RaldeNor.PatientsData;
import RaldeNor.PatternSpecification;

import it.bmi.jtsa.data.temporal.IFSeries;
import it.bmi.jtsa.data.temporal.implementation.AbstractionTimeSeries;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.apache.commons.math3.stat.descriptive.rank.Max;
import org.apache.commons.math3.stat.descriptive.rank.Min;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

import wrappers.GroupWrapper;

public class PatternTestBM {
    
    public static void main (String args[]) throws Exception
    {
       	DataFormat df = new DataFormat();
        PatientsData pData = Util.load("dati/data1.txt", df);
        List<PatternSpecification> runs = Util.setRuns("JSTA.txt","dati/JSTA_testing/");
        
        File fileOutput = new File("fileOutput.txt");
        PrintStream scrivi = new PrintStream(fileOutput);
        
         // One TaskSeries per patient, created in pData order and named by patient id.
         ArrayList<TaskSeries> vettTs = new ArrayList<>();
        for(int i=0; i<pData.size(); i++)
            vettTs.add(new TaskSeries(pData.get(i).getId()));
        //per ogni pattern dato in input (nelle specifiche) si esegue la pipeline
        for(PatternSpecification n: runs){
            GroupWrapper gmw = new GroupWrapper(pData, n.getWorkflowName(), n.getConceptName());
            Map<String, IFSeries> tmpOut = gmw.runWorkflow(n.getConceptName());
            Set<String> a = tmpOut.keySet();
            statistiche(pData, tmpOut, n.getConceptName(),scrivi);
            boxPlot(a, n.getConceptName(),tmpOut);
        }
        scrivi.close();
       
    }
    
    
    /**
     * Takes the largest number after " - " across the lines and divides it by 1000*60*60*24 =
     * 86,400,000, so a maximum of 172,800,000 gives 2.0. A line without " - " throws
     * ArrayIndexOutOfBoundsException, and empty input gives NaN from Max.
     */
    private static double getMassimo(String [] in){
        String [] s = null;
        Max massimo = new Max();
        double n = 0.0;
        for(String str: in){
            s = str.split(" - ");
            n = Double.parseDouble(s[1]);
            massimo.increment(n);}
        return massimo.getResult()/(1000*60*60*24);
    }
    
    /**
     * Uses the same parsing and scaling as getMassimo but keeps the smallest value.
     */
    private static double getMinimo(String [] in){
        String [] s = null;
        Min minimo = new Min();
        double n = 0.0;
        for(String str: in){
            s = str.split(" - ");
            n = Double.parseDouble(s[1]);
            minimo.increment(n);}
        return minimo.getResult()/(1000*60*60*24);
    }
    
    /**
     * Collects the raw value after " - " from each line as a Double, in line order and without
     * getMassimo's day scaling.
     */
    private static ArrayList getDurata(String [] in){
        ArrayList lista = new ArrayList();
        String [] s = null;
        for(String str: in){
            s=str.split(" - ");
            lista.add(Double.parseDouble(s[1]));
        }    
        return lista;
    }
    
    /**
     * Converte ArrayList in un array di double.
     * @param lista
     * @return
     */
    public static double [] listToArray(ArrayList lista){
        String vett = stringaLista(lista); //conversione temporanea in stringa
        Scanner scanner = new Scanner(vett);
        double [] vett1 = new double[lista.size()];
        for(int k=0; k<lista.size(); k++){
            vett1[k]=scanner.nextDouble();
        }
        return vett1;
    }
     
   /**
    * Data una ArrayList scrive la stringa dei numeri della lista.
    * @param lista
    * @return stringa
    */
    public static String stringaLista(ArrayList lista){
        String stringa = new String();
          for(int j=0; j<lista.size(); j++)
               stringa = stringa+ lista.get(j)+" ";
        return stringa;
    }
    
    public static Date data(long num){
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(num);
        return cal1.getTime();
    }
    
    /**
     * Builds one row per line: column 0 is the first number inside the bracketed text before " -
     * ", and column 1 is getDurata's value for the same line, so "[3, 9] - 6" gives {3.0, 6.0}.
     */
    private static Double[][] getStart(String [] in){
        ArrayList<Double> lista = new ArrayList();
        Double [][] vett = new Double[in.length][2];
        lista = getDurata(in);
        String [] s = null;
        for(int k=0; k<in.length; k++){
            s = in[k].split(" - ");
            s = intervalloToVett(s[0]);
            vett[k][0] = Double.parseDouble(s[0]);
            vett[k][1] = lista.get(k);
        }
        return vett;
    }
    
    private static String [] intervalloToVett(String string) {
        // Drops the first and last character, then splits on ", "; for example, "[3, 9]" yields
        // {"3", "9"}.
        String s = string.substring(1, string.length()-1);
        return s.split(", ");
    }

    public static void statistiche(PatientsData pData,Map<String, IFSeries> tmpOut, String name, PrintStream scrivi){
                    long durataTotPazienti = 0l;
                    ArrayList<String> paz = new ArrayList<>();
                    double numPattern = 0.0;
                    scrivi.println(">> NOME PATTERN: "+name+"\n");
                    for(int i=0; i<pData.size(); i++){
                        // tmpOut must hold every patient id, or get returns null and toString
                        // throws; the cast below also requires an AbstractionTimeSeries.
                        String [] s1 = tmpOut.get(pData.get(i).getId()).toString().split("\n");
                        scrivi.println(tmpOut.get(pData.get(i).getId()).toString());
                        if(s1.length != 0 && !tmpOut.get(pData.get(i).getId()).isEmpty()){
                            scrivi.println("PAZIENTE: "+pData.get(i).getId());
                            scrivi.println("Numero pattern: "+tmpOut.get(pData.get(i).getId()).size());
                            numPattern+=tmpOut.get(pData.get(i).getId()).size();
                            scrivi.println("Durata massima: "+getMassimo(s1));
                            scrivi.println("Durata minima: "+getMinimo(s1));
                             scrivi.println("Durata totale:  "+((AbstractionTimeSeries)tmpOut.get(pData.get(i).getId())).getDuration(24*60*60*1000l));   
                            durataTotPazienti += ((AbstractionTimeSeries)tmpOut.get(pData.get(i).getId())).getDuration(24*60*60*1000l);
                            scrivi.println("Durata media:  "+((AbstractionTimeSeries)tmpOut.get(pData.get(i).getId())).getMeanDuration(24*60*60*1000l)+"\n");
                        }
                        else
                            paz.add(pData.get(i).getId());
                    }
                    // Both averages divide by all patients, including those without a pattern. The
                    // second uses long division, so a total of 7 over 2 patients prints 3, and
                    // zero patients throw ArithmeticException.
                    scrivi.println("MEDIA PATTERN PER PAZIENTE "+(numPattern/pData.size()));
                    scrivi.println("DURATA MEDIA PATTERN: "+durataTotPazienti/pData.size()+"\n\n");
                    durataTotPazienti = 0l;
                    numPattern = 0.0;
                    int j = 0;
                    scrivi.println("\n\nPazienti con almeno un pattern per tipo:");
                    // Patients whose series was non-empty are exactly those never added to paz; j
                    // counts them.
                    for(int i=0; i<pData.size(); i++){
                        if(!paz.contains(pData.get(i).getId())){
                            scrivi.println(pData.get(i).getId());
                            j++;
                        }
                    }
                    
                    scrivi.println("\nNumero tot: "+j);
    
    }
            
    public static void boxPlot(Set<String> paz, String name, Map<String, IFSeries> tmpOut){
        ArrayList box = new ArrayList();
        DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();
        for(String id: paz){
            String [] s1 = tmpOut.get(id).toString().split("\n");
            // A single line is treated as holding no pattern and gives that patient an empty list;
            // each id becomes a column under the one row key " ".
            if(s1.length != 1){
                box = getDurata(s1);
            }else
                box = new ArrayList();
            dataset.add(box, " ", id);
        }
        
    }
    
}
