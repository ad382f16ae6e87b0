/*
 * Turns a note id into a pitch name for display by indexing a fixed table, with a binding
 * converter wrapping the static lookup for forward conversion.
 */
package evvilia;

import org.jdesktop.beansbinding.Converter;

public class NoteIdToStringConverter extends Converter<Integer, String> {
    
    /**
     * Ids 1 to 88 rise one semitone per entry, starting at ,,A. Each twelve-step span from C adds
     * a level of marks: id 16 is C, 28 is c, 40 is c' and 52 is c''. Sharp and flat pairs list
     * both spellings, e.g. 17 is Cis/Des.
     */
    private static final String[] toneStrings =
    {
        "",                  //0
        ",,A",          //1
        ",,Ais/,,B",        //2
        ",,H",              //3
        ",C",               //4
        ",Cis/,Des",        //5
        ",D",               //6
        ",Dis/,Es",         //7
        ",E",               //8
        ",F",               //9
        ",Fis/,Ges",        //10
        ",G",               //11
        ",Gis/,As",         //12
        ",A",               //13
        ",Ais/,B",          //14
        ",H",               //15
        "C",                //16
        "Cis/Des",          //17
        "D",                //18
        "Dis/Es",           //19
        "E",                //20
        "F",                //21
        "Fis/Ges",          //22
        "G",                //23
        "Gis/As",           //24
        "A",                //25
        "Ais/B",            //26
        "H",                //27
        "c",                //28
        "cis/des",          //29
        "d",                //30
        "dis/es",           //31
        "e",                //32
        "f",                //33
        "fis/ges",          //34
        "g",                //35
        "gis/as",           //36
        "a",                //37
        "ais/b",            //38
        "h",                //39
        "c'",               //40
        "cis/des'",         //41
        "d'",               //42
        "dis/es'",          //43
        "e'",               //44
        "f'",               //45
        "fis/ges'",         //46
        "g'",               //47
        "gis/as'",          //48
        "a'",               //49
        "ais/b'",           //50
        "h'",               //51
        "c''",              //52
        "cis/des''",        //53
        "d''",              //54
        "dis/es''",         //55
        "e''",              //56
        "f''",              //57
        "fis/ges''",        //58
        "g''",              //59
        "gis/as''",         //60
        "a''",              //61
        "ais/b''",          //62
        "h''",              //63
        "c'''",             //64
        "cis/des'''",       //65
        "d'''",             //66
        "dis/es'''",        //67
        "e'''",             //68
        "f'''",             //69
        "fis/ges'''",       //70
        "g'''",             //71
        "gis/as'''",        //72
        "a'''",             //73
        "ais/b'''",         //74
        "h'''",             //75
        "c''''",            //76
        "cis/des''''",      //77
        "d''''",            //78
        "dis/es''''",       //79
        "e''''",            //80
        "f''''",            //81
        "fis/ges''''",      //82
        "g''''",            //83
        "gis/as''''",       //84
        "a''''",            //85
        "ais/b''''",        //86
        "h''''",            //87
        "c'''''"            //88
    };
    
    /**
     * Accepts 0 through 88, the table's length minus one; e.g. 49 returns a', while 89 or -1
     * throws ArrayIndexOutOfBoundsException with the offending id in the message.
     */
    public static String getStringFromNoteId(Integer id) {
        if (id < 0 || id >= toneStrings.length) {
            throw new ArrayIndexOutOfBoundsException("Unable to convert given argument: " + id.toString() + " to note string"); 
        }    
        else {
            return toneStrings[id];
        }
    }

    /**
     * Out-of-range ids propagate the exception from the lookup to the binding.
     */
    public String convertForward(Integer arg) {        
        return getStringFromNoteId(arg);
    }

    public Integer convertReverse(String arg) {
        return 0;
    }
    
    
    
}
