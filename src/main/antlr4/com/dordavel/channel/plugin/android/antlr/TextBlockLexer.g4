// Tokens of message text markup: <b>, <i>, <link type=".." value="..">, :emoji:, &escapes; and ${variable|fallback}.
lexer grammar TextBlockLexer;

EMOJI          : ':' [a-zA-Z0-9_+\-]+ ':' ;
ESCAPE         : '&' ('amp' | 'lt' | 'gt' | 'quot' | 'dollar') ';' ;
VAR_START      : '${' -> mode(VAR) ;
TAG_CLOSE_OPEN : '</' {Character.isLetter(_input.LA(1))}? -> pushMode(TAG) ;
TAG_OPEN       : '<' {Character.isLetter(_input.LA(1))}? -> pushMode(TAG) ;
TEXT           : ~[<&:$]+ ;
SPECIAL        : [<&:$] ;

mode TAG;
TAG_NAME : [a-zA-Z_] [a-zA-Z0-9_\-]* ;
EQUALS   : '=' ;
DQUOTE   : '"' -> pushMode(ATTR) ;
TAG_END  : '>' -> popMode ;
TAG_WS   : [ \t\r\n]+ -> skip ;

mode ATTR;
ATTR_TEXT : ~["]+ ;
ATTR_END  : '"' -> popMode ;

mode VAR;
VAR_NAME : ~[|}]+ ;
VAR_PIPE : '|' -> mode(FALLBACK) ;
VAR_END  : '}' -> mode(DEFAULT_MODE) ;

mode FALLBACK;
FALLBACK_TEXT : ~[}]+ ;
FALLBACK_END  : '}' -> type(VAR_END), mode(DEFAULT_MODE) ;
