import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StreamTokenizer;

/*  Comm is the class for communicating with the connection daemon.
 *  It owns a tokenizer for the incoming SMC formatted data from the
 *  connection daemon, and an output stream for sending commands/data
 *  to the connection daemon. 
 */



class Comm
{
    // Debugging is off by default.
    private boolean _debug = false;
    private StreamTokenizer _inTok;
    private BufferedInputStream _inStream;
    private PrintStream _out;
    private String _sval;

    // Token types:
    // EOF, SAFE_NEWLN, TT_EOL, TT_WORD, TT_NUMBER, TT_QUOTE, TT_LBRACE, TT_RBRACE, TT_TERMINATOR
    public static final int TT_EOF = -1;
    /**
     * EOF, EOL, WORD and NUMBER equal the StreamTokenizer values, and the brace values are the
     * codes of '{' and '}', so tokenizer results compare to them directly.
     */
    public static final int TT_EOL = 10;
    public static final int TT_WORD = -3;
    public static final int TT_NUMBER = -2;
    public static final int TT_QUOTE = '\001';
    public static final int TT_BEGIN = 123;
    public static final int TT_END = 125;
    public static final int TT_LBRACE = 123;
    public static final int TT_RBRACE = 125;
    public static final int TT_TERMINATOR = 3;

    /**
     * Newlines inside a sent string travel as this character, so each message stays on one line.
     * Quoted tokens that are read back get it turned into a real newline again.
     */
    public static final char SAFE_NEWLN = 2;
    public static final char REAL_NEWLN = '\n';

    public Comm(InputStream in, PrintStream out)
    {
	_out = out;
        _inStream = new BufferedInputStream(in);
        _inTok = new StreamTokenizer(_inStream);
        _inTok.eolIsSignificant(false);
        _inTok.wordChars('!', '\u00ff');
        _inTok.parseNumbers();
        _inTok.quoteChar(TT_QUOTE);
        // wordChars above made '{' and '}' word characters, so these calls must come after it for
        // each brace to be a token of its own.
        _inTok.ordinaryChar('{');
        _inTok.ordinaryChar('}');
	// Char 3 is below '!' and is whitespace by default. Marking it ordinary makes it a token,
	// which nextToken reports as TT_EOL.
	_inTok.ordinaryChar(TT_TERMINATOR);

    }

    public void eolIsSignificant(boolean flag)
    {
	_inTok.eolIsSignificant(flag);
    }

    // Return the type of the next token.  Provide debugging
    // information about the token, if _debug is enabled.
    // Returns 0 if reading fails.
    public int nextToken()
    {
	int ttype;
	try {
	    ttype = _inTok.nextToken();
	} catch (IOException e) {
	    System.out.println("Exception: " + e.toString());
	    // 0 matches no token type, so after a read error the next* methods fail their check.
	    return 0;
	}
        switch(ttype){
          case TT_EOF:
	    if(_debug) System.out.println("token :EOF");
            break;
          case TT_EOL:
	    if(_debug) System.out.println("token :EOL");
            break;
          case TT_NUMBER:
	    if(_debug) System.out.println("token :NUMBER (" + nval() + ")");
            break;
          case TT_WORD:
	    // _sval changes only on words and quotes. After any other token, sval() still returns the
	    // earlier string.
	    if (_inTok.sval != null) 
		_sval = _inTok.sval;
	    else
		_sval = null;
	    if(_debug) System.out.println("token :WORD (" + _sval + ")");
            break;
          case TT_QUOTE:
	    _sval = _inTok.sval.replace(SAFE_NEWLN, REAL_NEWLN);
	    if(_debug) System.out.println("token :QUOTE (" + _sval + ")");
            break;
          case TT_LBRACE:
	    if(_debug) System.out.println("token :BEGIN (LBRACE)");
            break;
          case TT_RBRACE:
	    if(_debug) System.out.println("token :END (RBRACE)");
            break;
          // The terminator is reported as TT_EOL, so nextEOL accepts it. With
          // eolIsSignificant(false), '\n' is skipped as whitespace, so this is the only source of
          // TT_EOL.
          case TT_TERMINATOR:
	    if(_debug) System.out.println("token :TERMINATOR");
	    return TT_EOL;
          default:
	    if(_debug) System.out.println("token :" + ttype);
        }
	if (_debug) System.out.flush();
        return ttype;
    }

    // Return the next string.  fault if the token is not of the
    // correct type.
    public String nextWord()
    {
	int type;
	type = nextToken();
	Assert.notFalse(type == TT_WORD || type == TT_QUOTE,
			"Expecting a word but got: " + _typeToString(type));
	return _sval;
    }

    // Return the next number value.  Fault if the token is not of the
    // correct type.
    public int nextNumber()
    {
	int type;
	type = nextToken();
	Assert.notFalse(type == TT_NUMBER,
			"Expecting a number but got: " + _typeToString(type));
	// Numbers are parsed as doubles and truncated toward zero, e.g. 3.7 gives 3.
	return (int)(nval());
    }

    // Return TT_EOL if the next token is an EOL.  Fault if the token is not of the
    // correct type.
    public int nextEOL()
    {
        int type;
        type = nextToken();
        Assert.notFalse(type == TT_EOL,
                        "Expecting terminator but got: " + _typeToString(type));
        return TT_EOL;
    }

    // Return TT_BEGIN if the next token is a BEGIN.  Fault if the token is not of the
    // correct type.
    public int nextBegin()
    {
	int type;
	type = nextToken();
	Assert.notFalse(type == TT_BEGIN,
			"Expecting a list start but got: " + _typeToString(type));
	return TT_BEGIN;
    }

    // Return TT_END if the next token is an END.  Fault if the token is not of the
    // correct type.
    public int nextEnd()
    {
	int type;
	type = nextToken();
	Assert.notFalse(type == TT_END,
			"Expecting a list/container end but got: " + _typeToString(type));
	return TT_END;
    }

    /**
     * The next nextToken returns the current token again; only one level is kept.
     */
    public void pushBack() {_inTok.pushBack();}

    public String sval(){return _sval;}
    public double nval(){return _inTok.nval;}
    
    public void sendLine(String line)
    {
        _out.println(line.replace(REAL_NEWLN,SAFE_NEWLN));
    }
    
    public void sendLine(int num)
    {
        _out.println(num);
    }
    
    public void setDebug(boolean value){_debug = value;}

    String _typeToString(int type)
    {
	switch (type) {
	  case (TT_QUOTE) : return "TT_QUOTE";
	    
	  case (TT_EOF) : return "TT_EOF";
	    
	  case (TT_EOL) : return "TT_EOL";
	    
	  case (TT_WORD) : return "TT_WORD";
	    
	  case (TT_NUMBER) : return "TT_NUMBER";
	    
	  // TT_BEGIN and TT_END share values with TT_LBRACE and TT_RBRACE, so listing both pairs would
	  // be a duplicate case label.
	  case (TT_BEGIN) : return "TT_BEGIN";
	    
	  case (TT_END) : return "TT_END";
	    
	  case (TT_TERMINATOR) : return "TT_TERMINATOR";
	    
	  case (SAFE_NEWLN) : return "SAFE_NEWLN";
	    
	  default :return "Unknown type: " + type;
        }
    }
    
}
