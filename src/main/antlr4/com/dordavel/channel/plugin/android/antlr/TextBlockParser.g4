// Message text markup as MessageParser walks it: each content is flushed with the styles of the tags around it,
// and attribute values hold only text tokens (no plain nodes), without their quotes.
parser grammar TextBlockParser;

options { tokenVocab = TextBlockLexer; }

block            : content* EOF ;
content          : tag | emoji | escape | variable | plain ;
tag              : TAG_OPEN TAG_NAME attribute* TAG_END content* TAG_CLOSE_OPEN TAG_NAME TAG_END ;
attribute        : TAG_NAME EQUALS DQUOTE attrValue ATTR_END ;
attrValue        : ATTR_TEXT* ;
emoji            : EMOJI ;
escape           : ESCAPE ;
variable         : VAR_START VAR_NAME? (VAR_PIPE variableFallback)? VAR_END ;
variableFallback : FALLBACK_TEXT* ;
plain            : TEXT | SPECIAL ;
