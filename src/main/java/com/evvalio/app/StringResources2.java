/*
 * Loads the Portuguese texts into MathApp.encodedStrings by writing fixed positions 0 through 958
 * in ascending order, overwriting whatever each slot held before. The class only writes to that
 * shared static array and never creates or resizes it, so the array must already exist and hold at
 * least 959 entries. Most slots are literal constants. Six are assembled at run time from
 * Environment.DIRECTORY_PICTURES. Besides visible prose, the table holds HTML fragments, sentence
 * pieces meant to be joined, and short keyword-like tokens, all stored side by side and told apart
 * only by their index.
 */
package com.evvalio.app;

import android.os.Environment;

/** Fills the shared string table with the Portuguese UI texts. */
public abstract class StringResources2 {
    /**
     * Runs straight through with no branches or loops, one store per slot. The stores are plain
     * writes, so calling it again just rewrites the same values. If MathApp.encodedStrings is
     * null, the first store throws NullPointerException. If the array is shorter than 959, a store
     * throws ArrayIndexOutOfBoundsException partway through, and every lower slot keeps its new
     * text while the rest keep their old values. Code that reads the table before this call has
     * finished sees the earlier contents. Package-private and static, so only classes in
     * com.evvalio.app can call it, and no instance is involved.
     */
    static void loadStrings() {
        // Slot 0 contains a Java newline escape, so it displays as two lines. It also quotes the
        // sidebar title that slot 516 holds, "OPÇÕES DE LINHA E MATRIZ". If that title is
        // retranslated, change both slots so the help text still names the label the user actually
        // sees.
        MathApp.encodedStrings[0] = "Use INSERT DRAWING da barra lateral OP\u00C7\u00D5ES DE LINHA E MATRIZ para inserir o desenho. \nVoc\u00EA pode excluir a tela de desenho usando a op\u00E7\u00E3o DELETE_LINE da barra lateral OP\u00C7\u00D5ES DE LINHA E MATRIZ";
        MathApp.encodedStrings[1] = "Resultado";
        // The same "Está bem" text is written at many separate indices, including 24, 277, 298,
        // 336 and 689. Each index is its own slot, so editing one leaves all the others unchanged.
        // To change the wording everywhere, every occurrence has to be found and changed.
        MathApp.encodedStrings[2] = "Est\u00E1 bem";
        MathApp.encodedStrings[3] = "Nada para salvar.";
        MathApp.encodedStrings[4] = "Equation Backup conclu\u00EDdo com sucesso.";
        MathApp.encodedStrings[5] = "Falha ao Salvar Arquivo";
        MathApp.encodedStrings[6] = "Shapes Backup conclu\u00EDdo com sucesso.";
        // Slots 7 through 19 contain HTML tags such as B, BR and FONT. They read correctly only
        // where the text is rendered as HTML. A plain text view would print the tags literally.
        MathApp.encodedStrings[7] = "<B> Backup: </B> Exporta todas as Equa\u00E7\u00F5es salvas para um \u00FAnico arquivo para backup. <BR>";
        MathApp.encodedStrings[8] = " Todas as equa\u00E7\u00F5es salvas ser\u00E3o gravadas no arquivo <BR>";
        // Slots 9, 11 and 15 only open FONT and B tags, and the slot right after each one starts
        // with the closing tags. The markup is therefore complete only when these slots are joined
        // in index order, with the variable text placed between the opening and closing fragments.
        MathApp.encodedStrings[9] = "<FONT COLOR=RED><B>";
        MathApp.encodedStrings[10] = "</FONT> </B> <BR> Todas as formas salvas ser\u00E3o gravadas no arquivo <BR>";
        MathApp.encodedStrings[11] = "<FONT COLOR=RED><B>";
        // The folder path in slot 12 is plain display text inside a FONT element. Changing it here
        // changes only what the user reads, not any location the app touches.
        MathApp.encodedStrings[12] = "</B> <BR> </FONT> na pasta sdcard <FONT COLOR = RED>/mathnotes/maths </FONT> <BR> <BR>";
        MathApp.encodedStrings[13] = "<B> Importar: </B> Importar equa\u00E7\u00E3o salva anteriormente usando op\u00E7\u00F5es de backup. <BR>";
        MathApp.encodedStrings[14] = "A importa\u00E7\u00E3o manter\u00E1 as equa\u00E7\u00F5es/formas existentes no aplicativo e adicionar\u00E1 novas equa\u00E7\u00F5es/formas dos arquivos <BR>";
        MathApp.encodedStrings[15] = "<FONT COLOR=RED><B>";
        MathApp.encodedStrings[16] = "<BR>";
        MathApp.encodedStrings[17] = "</B> <BR> </FONT> da pasta sdcard <FONT COLOR = RED>/mathnotes/maths";
        MathApp.encodedStrings[18] = "</FONT> <BR>";
        MathApp.encodedStrings[19] = "Equa\u00E7\u00F5es/formas duplicadas n\u00E3o ser\u00E3o importadas novamente.";
        // Slots 20 to 22 are pieces of one sentence. The leading space in " e" and " já existe.
        // Substituir?" is there to separate words when the pieces are appended one after another.
        // Drop that space and the joined words run together.
        MathApp.encodedStrings[20] = "Arquivo";
        MathApp.encodedStrings[21] = " e";
        MathApp.encodedStrings[22] = " j\u00E1 existe. Substituir?";
        MathApp.encodedStrings[23] = "O arquivo existe";
        MathApp.encodedStrings[24] = "Est\u00E1 bem";
        MathApp.encodedStrings[25] = "Cancelar";
        // Slots 26 to 28 are labels with no trailing space, and the later two start with a space.
        // For example, "Equações concluídas. Total:" followed by 5 and then " Erro de análise
        // falhada:" gives "Total:5 Erro de análise falhada:". That is, no gap after the colon and
        // one space before the next label.
        MathApp.encodedStrings[26] = "Equa\u00E7\u00F5es conclu\u00EDdas. Total:";
        MathApp.encodedStrings[27] = " Erro de an\u00E1lise falhada:";
        MathApp.encodedStrings[28] = " Duplicados ignorados:";
        MathApp.encodedStrings[29] = "Verifique se o arquivo";
        MathApp.encodedStrings[30] = " est\u00E1 presente na pasta sdcard. Falha ao importar";
        MathApp.encodedStrings[31] = "Formas salvas importadas com sucesso.";
        MathApp.encodedStrings[32] = "Verifique se o arquivo";
        MathApp.encodedStrings[33] = " est\u00E1 presente na pasta sdcard/mathnotes/maths /. Falha ao importar";
        MathApp.encodedStrings[34] = "Login";
        MathApp.encodedStrings[35] = "Por favor, espere...";
        MathApp.encodedStrings[36] = "Falha na autentica\u00E7\u00E3o";
        MathApp.encodedStrings[37] = "Credenciais incorretas";
        // "regId" and "appVersion" are left untranslated and written again at slots 271 and 272.
        // If they are used as lookup keys, each pair must stay byte-for-byte identical to refer to
        // the same entry.
        MathApp.encodedStrings[38] = "regId";
        MathApp.encodedStrings[39] = "appVersion";
        MathApp.encodedStrings[40] = "Escreva uma nova equa\u00E7\u00E3o";
        MathApp.encodedStrings[41] = "Q&A";
        MathApp.encodedStrings[42] = "Fa\u00E7a uma pergunta";
        MathApp.encodedStrings[43] = "Casa";
        MathApp.encodedStrings[44] = "Nenhum";
        MathApp.encodedStrings[45] = "Todos os T\u00F3picos";
        MathApp.encodedStrings[46] = "Salvou:";
        MathApp.encodedStrings[47] = "F\u00F3rmula";
        MathApp.encodedStrings[48] = "F\u00F3rmula:";
        // The three texts at slots 49, 50 and 51 are repeated exactly at slots 115, 116 and 117.
        // Edit both groups together to keep the two places consistent.
        MathApp.encodedStrings[49] = "colheita";
        MathApp.encodedStrings[50] = "verdadeiro";
        MathApp.encodedStrings[51] = "seu dispositivo n\u00E3o suporta a a\u00E7\u00E3o de colheita!";
        MathApp.encodedStrings[52] = "Envie uma nova pergunta";
        MathApp.encodedStrings[53] = "Adicionar como resposta";
        MathApp.encodedStrings[54] = "Adicionar como Coment\u00E1rio";
        MathApp.encodedStrings[55] = "Adicionar como Coment\u00E1rio";
        MathApp.encodedStrings[56] = "Enviar";
        // "PRK" is written identically at slots 57, 329, 358, 702, 704, 840 and 845. Like every
        // slot here, each copy is independent.
        MathApp.encodedStrings[57] = "PRK";
        MathApp.encodedStrings[58] = "NOME DO ARQUIVO";
        // "NOME DO ARQUIVO" and "tmp1" appear here and again at slots 705 and 706. They are stored
        // exactly as they are, with no translation applied to "tmp1".
        MathApp.encodedStrings[59] = "tmp1";
        MathApp.encodedStrings[60] = "N\u00E3o foi poss\u00EDvel abrir a imagem. Por favor tente novamente";
        MathApp.encodedStrings[61] = "Experimente com uma imagem menor. Sem mem\u00F3ria para decodificar";
        MathApp.encodedStrings[62] = "Assinar em";
        MathApp.encodedStrings[63] = "Casa";
        MathApp.encodedStrings[64] = "Login necess\u00E1rio";
        MathApp.encodedStrings[65] = "Voc\u00EA deve fazer login para usar este recurso";
        MathApp.encodedStrings[66] = "Classificar por data de modifica\u00E7\u00E3o";
        MathApp.encodedStrings[67] = "Classificar por data de cria\u00E7\u00E3o";
        MathApp.encodedStrings[68] = "Mostrar todas as equa\u00E7\u00F5es";
        MathApp.encodedStrings[69] = "Mostrar padr\u00E3o";
        MathApp.encodedStrings[70] = "Em forma\u00E7\u00E3o";
        MathApp.encodedStrings[71] = "Mostrar tudo de uma vez levar\u00E1 algum tempo. Pressione OK e espere.";
        // The pair "Escolha o tema" / "Digite o nome do tópico" repeats in several runs: 72 to 77,
        // 92 and 93, 97 to 99, 530 to 532, 536 to 538, and 928 to 930. Each run fills its own
        // indices, so retranslating the prompt means touching every run.
        MathApp.encodedStrings[72] = "Escolha o tema";
        MathApp.encodedStrings[73] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[74] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[75] = "Escolha o tema";
        MathApp.encodedStrings[76] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[77] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[78] = "Mostrar postagens para todos";
        MathApp.encodedStrings[79] = "T\u00F3pico Selecionado:";
        MathApp.encodedStrings[80] = "Mostrar todas as respostas/coment\u00E1rios";
        MathApp.encodedStrings[81] = "Classificar por ID de pergunta";
        MathApp.encodedStrings[82] = "V\u00E1 para a pergunta ID:";
        MathApp.encodedStrings[83] = "V\u00E1 para a pergunta ID";
        MathApp.encodedStrings[84] = "Mostrar todas as perguntas";
        MathApp.encodedStrings[85] = "Mostra a postagem do usu\u00E1rio:";
        MathApp.encodedStrings[86] = "Limpar Mostrar apenas favoritos";
        MathApp.encodedStrings[87] = "ID de pergunta inv\u00E1lido selecionado";
        MathApp.encodedStrings[88] = "Digite o nome completo ou parcial do usu\u00E1rio";
        MathApp.encodedStrings[89] = "Especifique pelo menos dois caracteres";
        MathApp.encodedStrings[90] = "entrada inv\u00E1lida";
        MathApp.encodedStrings[91] = "Notifica\u00E7\u00F5es";
        MathApp.encodedStrings[92] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[93] = "Digite o nome do t\u00F3pico";
        // The three subject names in slots 94 to 96 appear again at 533 to 535, and "Matemáticas"
        // once more at 923. Within each group the order is Mathematics, Physics, Chemistry.
        MathApp.encodedStrings[94] = "Matem\u00E1ticas";
        MathApp.encodedStrings[95] = "F\u00EDsica";
        MathApp.encodedStrings[96] = "Qu\u00EDmica";
        MathApp.encodedStrings[97] = "Escolha o tema";
        MathApp.encodedStrings[98] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[99] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[100] = "Assinar em";
        MathApp.encodedStrings[101] = "Erro";
        MathApp.encodedStrings[102] = "Ocorreu um erro durante o carregamento do formul\u00E1rio. Por favor, tente novamente mais tarde";
        MathApp.encodedStrings[103] = "Login necess\u00E1rio";
        MathApp.encodedStrings[104] = "Voc\u00EA deve fazer login para usar este recurso";
        // Slot 105 holds an absolute web address rather than prose. Editing it changes the target
        // address, not just a label. The same kind of address sits at slots 452 and 927.
        MathApp.encodedStrings[105] = "https://www.mathnotes.example/forumhelp.html";
        MathApp.encodedStrings[106] = "Confirmar Logout";
        MathApp.encodedStrings[107] = "Voc\u00EA quer sair?";
        MathApp.encodedStrings[108] = "Splash";
        MathApp.encodedStrings[109] = "Salvando";
        MathApp.encodedStrings[110] = "Por favor, espere...";
        MathApp.encodedStrings[111] = "SUCESSO";
        MathApp.encodedStrings[112] = "Falhou";
        MathApp.encodedStrings[113] = "Por favor, tente novamente depois de algum tempo";
        MathApp.encodedStrings[114] = "Foto do perfil atualizada";
        MathApp.encodedStrings[115] = "colheita";
        MathApp.encodedStrings[116] = "verdadeiro";
        MathApp.encodedStrings[117] = "seu dispositivo n\u00E3o suporta a a\u00E7\u00E3o de colheita!";
        MathApp.encodedStrings[118] = "Use como perfil";
        MathApp.encodedStrings[119] = "N\u00E3o foi poss\u00EDvel abrir a imagem. Por favor tente novamente";
        MathApp.encodedStrings[120] = "Experimente com uma imagem menor. Sem mem\u00F3ria para decodificar";
        MathApp.encodedStrings[121] = "N\u00E3o foi poss\u00EDvel abrir a imagem. Por favor tente novamente";
        MathApp.encodedStrings[122] = "Experimente com uma imagem menor. Sem mem\u00F3ria para decodificar";
        MathApp.encodedStrings[123] = "Configura\u00E7\u00F5es";
        MathApp.encodedStrings[124] = "Configura\u00E7\u00E3o de Perfil";
        MathApp.encodedStrings[125] = "Foto do perfil";
        MathApp.encodedStrings[126] = "Voc\u00EA pode definir uma foto de perfil preferencial a ser exibida junto com sua postagem no f\u00F3rum. Isto ficar\u00E1 publicamente vis\u00EDvel";
        MathApp.encodedStrings[127] = "Salvar foto do perfil";
        MathApp.encodedStrings[128] = "Nada selecionado";
        MathApp.encodedStrings[129] = "Por favor, toque na imagem para selecionar um novo perfil antes de salvar a imagem do perfil";
        MathApp.encodedStrings[130] = "Defini\u00E7\u00E3o do Editor";
        MathApp.encodedStrings[131] = "Tamanho de fonte padr\u00E3o";
        MathApp.encodedStrings[132] = "Este par\u00E2metro especifica o tamanho padr\u00E3o do texto quando voc\u00EA usa o editor.";
        // Slots 133 and 134 list the italic option before the normal one. Slot 136 describes the
        // same two choices in that order, so keep the wording of all three slots in agreement.
        MathApp.encodedStrings[133] = "it\u00E1lico";
        MathApp.encodedStrings[134] = "Normal";
        MathApp.encodedStrings[135] = "Estilo de fonte padr\u00E3o";
        MathApp.encodedStrings[136] = "Este par\u00E2metro especifica o estilo de texto padr\u00E3o. Voc\u00EA deve selecionar It\u00E1lico (se escrever mais matem\u00E1tica) ou normal (se seus trabalhos de matem\u00E1tica contiverem mais texto)";
        // The "Desabilitar" / "Habilitar" pair repeats at 137-138, 141-142, 143-144, 153-154 and
        // 157-158. In every pair the disable text comes first, at the lower index.
        MathApp.encodedStrings[137] = "Desabilitar";
        MathApp.encodedStrings[138] = "Habilitar";
        MathApp.encodedStrings[139] = "Use numeral persa";
        MathApp.encodedStrings[140] = "Habilite isto para usar os n\u00FAmeros persas na primeira p\u00E1gina.";
        MathApp.encodedStrings[141] = "Desabilitar";
        MathApp.encodedStrings[142] = "Habilitar";
        MathApp.encodedStrings[143] = "Desabilitar";
        MathApp.encodedStrings[144] = "Habilitar";
        MathApp.encodedStrings[145] = "Quebrar Texto";
        MathApp.encodedStrings[146] = "Ative esta op\u00E7\u00E3o para usar a quebra autom\u00E1tica de texto quando a largura da linha exceder a largura da tela.";
        MathApp.encodedStrings[147] = "Wrap Math Equation";
        MathApp.encodedStrings[148] = "Habilite isto para usar quebra autom\u00E1tica de texto incluindo constru\u00E7\u00F5es matem\u00E1ticas quando a largura da linha excede a largura da tela.";
        MathApp.encodedStrings[149] = "Salvar configura\u00E7\u00F5es do editor";
        MathApp.encodedStrings[150] = "Sucesso";
        MathApp.encodedStrings[151] = "Configura\u00E7\u00E3o salva com sucesso";
        MathApp.encodedStrings[152] = "Prefer\u00EAncias de f\u00F3rum";
        MathApp.encodedStrings[153] = "Desabilitar";
        MathApp.encodedStrings[154] = "Habilitar";
        MathApp.encodedStrings[155] = "Tamanho da fonte para f\u00F3rum";
        MathApp.encodedStrings[156] = "Habilite esta op\u00E7\u00E3o para usar o mesmo tamanho de fonte do editor padr\u00E3o para visualizar as postagens do f\u00F3rum";
        MathApp.encodedStrings[157] = "Desabilitar";
        MathApp.encodedStrings[158] = "Habilitar";
        MathApp.encodedStrings[159] = "Comece no f\u00F3rum de perguntas e respostas";
        MathApp.encodedStrings[160] = "Habilite esta op\u00E7\u00E3o para usar a tela inicial no f\u00F3rum de perguntas e respostas";
        MathApp.encodedStrings[161] = "Salvar prefer\u00EAncia do f\u00F3rum";
        MathApp.encodedStrings[162] = "Sucesso";
        MathApp.encodedStrings[163] = "Configura\u00E7\u00E3o salva com sucesso";
        MathApp.encodedStrings[164] = "Senha";
        MathApp.encodedStrings[165] = "Mudar senha";
        // "changepasswd" is stored without translation here and again at slot 177. Any use that
        // compares it against a fixed value depends on both copies staying unchanged.
        MathApp.encodedStrings[166] = "changepasswd";
        MathApp.encodedStrings[167] = "Splash";
        MathApp.encodedStrings[168] = "Aceita";
        MathApp.encodedStrings[169] = "Discordo";
        // In Java source the escape "\\" stands for exactly one backslash character, so slot 170
        // holds a string of length 1.
        MathApp.encodedStrings[170] = "\\";
        MathApp.encodedStrings[171] = "Em processamento";
        MathApp.encodedStrings[172] = "Por favor, espere...";
        MathApp.encodedStrings[173] = "Falhou";
        MathApp.encodedStrings[174] = "O nome de usu\u00E1rio j\u00E1 est\u00E1 em uso. Selecione um nome de usu\u00E1rio diferente";
        MathApp.encodedStrings[175] = "Falhou";
        MathApp.encodedStrings[176] = "Falha na autentica\u00E7\u00E3o";
        MathApp.encodedStrings[177] = "changepasswd";
        MathApp.encodedStrings[178] = "Nova senha";
        MathApp.encodedStrings[179] = "Mudar senha";
        MathApp.encodedStrings[180] = "manequim";
        MathApp.encodedStrings[181] = "Par\u00E2metro inv\u00E1lido";
        // Slot 182 names the characters the user is told to avoid. The text only reports that
        // rule; nothing in this method checks user input.
        MathApp.encodedStrings[182] = "N\u00E3o use os caracteres &, =, +,/ no campo nome_do_usu\u00E1rio/senha.";
        MathApp.encodedStrings[183] = "Par\u00E2metro inv\u00E1lido";
        MathApp.encodedStrings[184] = "Por favor insira um id de email v\u00E1lido";
        MathApp.encodedStrings[185] = "Par\u00E2metro inv\u00E1lido";
        MathApp.encodedStrings[186] = "A senha e as senhas digitadas novamente n\u00E3o coincidem";
        MathApp.encodedStrings[187] = "Splash";
        MathApp.encodedStrings[188] = "2.220";
        MathApp.encodedStrings[189] = "Vers\u00E3o";
        MathApp.encodedStrings[190] = "Vers\u00E3o 1.0";
        MathApp.encodedStrings[191] = "Falhou. Por favor, tente novamente.";
        MathApp.encodedStrings[192] = "Verifica";
        MathApp.encodedStrings[193] = "Verifica";
        MathApp.encodedStrings[194] = "Falhou. Por favor, tente novamente.";
        MathApp.encodedStrings[195] = "Falha por favor tente novamente";
        MathApp.encodedStrings[196] = "SUCESSO";
        MathApp.encodedStrings[197] = "Falhou";
        MathApp.encodedStrings[198] = "FALHOU";
        MathApp.encodedStrings[199] = "MANEQUIM";
        MathApp.encodedStrings[200] = "VO";
        MathApp.encodedStrings[201] = "Falhou. Por favor, tente novamente.";
        MathApp.encodedStrings[202] = "Falha ao atualizar a tela. Por favor atualize";
        // Slots 203 to 221 form one consecutive run of chemistry topic names. Inserting or
        // removing an entry in the middle would shift which text each later index holds.
        MathApp.encodedStrings[203] = "Estrutura at\u00F4mica";
        MathApp.encodedStrings[204] = "Estados da mat\u00E9ria";
        MathApp.encodedStrings[205] = "Termodin\u00E2mica";
        MathApp.encodedStrings[206] = "Equil\u00EDbrio qu\u00EDmico";
        MathApp.encodedStrings[207] = "Equil\u00EDbrio I\u00F4nico";
        MathApp.encodedStrings[208] = "Estado s\u00F3lido";
        MathApp.encodedStrings[209] = "Solu\u00E7\u00F5es";
        MathApp.encodedStrings[210] = "Rea\u00E7\u00F5es Redox";
        MathApp.encodedStrings[211] = "Eletroqu\u00EDmica";
        MathApp.encodedStrings[212] = "Cin\u00E9tica Qu\u00EDmica";
        MathApp.encodedStrings[213] = "Qu\u00EDmica de Superf\u00EDcie";
        MathApp.encodedStrings[214] = "Tabela peri\u00F3dica";
        MathApp.encodedStrings[215] = "Liga\u00E7\u00E3o qu\u00EDmica";
        MathApp.encodedStrings[216] = "Hidrog\u00EAnio";
        MathApp.encodedStrings[217] = "Elementos de Bloco";
        MathApp.encodedStrings[218] = "p Elementos de Bloco";
        MathApp.encodedStrings[219] = "Elementos de Bloco d e f";
        MathApp.encodedStrings[220] = "Qu\u00EDmica org\u00E2nica";
        MathApp.encodedStrings[221] = "Estequiometria";
        // Slots 222 to 225 are fragments of a field listing. They include an opening brace and
        // single quotes that are closed only by whatever text follows them. The result reads
        // correctly only when the pieces are appended in this order with values between them.
        MathApp.encodedStrings[222] = "MathFile {";
        MathApp.encodedStrings[223] = "parent = '";
        MathApp.encodedStrings[224] = ", id =";
        MathApp.encodedStrings[225] = ", t\u00F3pico = '";
        // Slot 226 ("Nenhum") comes first, followed by the mathematics topics from 227 to 248,
        // then "Outras" and two identical "DESCONHECIDO" entries at 249 and 250. Slot 44 holds the
        // same "Nenhum" separately.
        MathApp.encodedStrings[226] = "Nenhum";
        MathApp.encodedStrings[227] = "\u00C1lgebra";
        MathApp.encodedStrings[228] = "Aritm\u00E9tica";
        MathApp.encodedStrings[229] = "Mensura\u00E7\u00E3o";
        MathApp.encodedStrings[230] = "Matrizes e Determinantes";
        MathApp.encodedStrings[231] = "Logaritmos";
        MathApp.encodedStrings[232] = "Permuta\u00E7\u00E3o e combina\u00E7\u00E3o";
        MathApp.encodedStrings[233] = "Trigonometria";
        MathApp.encodedStrings[234] = "Geometria coordenada";
        MathApp.encodedStrings[235] = "Rela\u00E7\u00E3o e Fun\u00E7\u00F5es";
        MathApp.encodedStrings[236] = "Limites";
        MathApp.encodedStrings[237] = "Diferencia\u00E7\u00E3o";
        MathApp.encodedStrings[238] = "Integra\u00E7\u00E3o";
        MathApp.encodedStrings[239] = "Vetor";
        MathApp.encodedStrings[240] = "Probabilidade e Estat\u00EDstica";
        MathApp.encodedStrings[241] = "Teoria de conjuntos";
        MathApp.encodedStrings[242] = "C\u00E1lculo Vectorial";
        MathApp.encodedStrings[243] = "L\u00F3gica";
        MathApp.encodedStrings[244] = "Teoria dos N\u00FAmeros";
        MathApp.encodedStrings[245] = "Equa\u00E7\u00E3o diferencial";
        MathApp.encodedStrings[246] = "Pesquisa de opera\u00E7\u00E3o";
        MathApp.encodedStrings[247] = "Geometria";
        MathApp.encodedStrings[248] = "Outras";
        MathApp.encodedStrings[249] = "DESCONHECIDO";
        MathApp.encodedStrings[250] = "DESCONHECIDO";
        // Slots 251 to 262 form a consecutive run of physics topic names, matching the layout of
        // the chemistry and mathematics runs above.
        MathApp.encodedStrings[251] = "Mec\u00E2nica";
        MathApp.encodedStrings[252] = "Calor e din\u00E2mica termal";
        MathApp.encodedStrings[253] = "Oscila\u00E7\u00E3o e ondas";
        MathApp.encodedStrings[254] = "Propriedades da mat\u00E9ria";
        MathApp.encodedStrings[255] = "Gravita\u00E7\u00E3o";
        MathApp.encodedStrings[256] = "Eletrost\u00E1tica";
        MathApp.encodedStrings[257] = "Corrente el\u00E9trica e circuitos";
        MathApp.encodedStrings[258] = "Efeito Magn\u00E9tico";
        MathApp.encodedStrings[259] = "\u00D3ptica";
        MathApp.encodedStrings[260] = "F\u00EDsica Moderm";
        MathApp.encodedStrings[261] = "Semicondutores";
        MathApp.encodedStrings[262] = "Comunica\u00E7\u00E3o de Sinais";
        // Slots 263 and 264 end with a colon and no trailing space. With an id of 42 appended
        // directly, slot 263 reads "...pergunta ID:42".
        MathApp.encodedStrings[263] = "Novas respostas ou coment\u00E1rios sobre a pergunta ID:";
        MathApp.encodedStrings[264] = "Sua solu\u00E7\u00E3o de solicita\u00E7\u00E3o no teste est\u00E1 dispon\u00EDvel:";
        MathApp.encodedStrings[265] = "Mensagem Desconhecida";
        MathApp.encodedStrings[266] = "mensagem";
        // Slots 267 to 269 are label fragments. The second and third start with a space and none
        // ends with one. For example, "ts =" + 7 + " mensagem =" + "x" produces "ts =7 mensagem
        // =x".
        MathApp.encodedStrings[267] = "ts =";
        MathApp.encodedStrings[268] = " mensagem =";
        MathApp.encodedStrings[269] = " tipo =";
        // Slot 270 is a bare identifier with no spaces, stored exactly as given.
        MathApp.encodedStrings[270] = "GCMNotificationIntentService";
        // These repeat slots 38 and 39 character for character.
        MathApp.encodedStrings[271] = "regId";
        MathApp.encodedStrings[272] = "appVersion";
        MathApp.encodedStrings[273] = "Dispositivo registrado, ID de registro =";
        MathApp.encodedStrings[274] = "notif";
        // Slot 275 is a single token with no spaces, stored exactly as written.
        MathApp.encodedStrings[275] = "MathEditorChannel";
        // The leading space in slot 276 separates it from a count written in front of it. For
        // example, 3 followed by this text reads "3 Novas mensagens)".
        MathApp.encodedStrings[276] = " Novas mensagens)";
        MathApp.encodedStrings[277] = "Est\u00E1 bem";
        MathApp.encodedStrings[278] = "Cancelar";
        // Slots 279 to 289 mix "BRANCO", "TRANSPARENTE" and "NENHUM" in upper case and in no
        // regular pattern. Each index carries its own copy, so the order has to be kept exactly
        // when editing.
        MathApp.encodedStrings[279] = "BRANCO";
        MathApp.encodedStrings[280] = "BRANCO";
        MathApp.encodedStrings[281] = "TRANSPARENTE";
        MathApp.encodedStrings[282] = "BRANCO";
        MathApp.encodedStrings[283] = "TRANSPARENTE";
        MathApp.encodedStrings[284] = " j\u00E1 existe.";
        MathApp.encodedStrings[285] = "NENHUM";
        MathApp.encodedStrings[286] = "NENHUM";
        MathApp.encodedStrings[287] = "BRANCO";
        MathApp.encodedStrings[288] = "BRANCO";
        MathApp.encodedStrings[289] = "TRANSPARENTE";
        MathApp.encodedStrings[290] = "Esquerda alinhada";
        MathApp.encodedStrings[291] = "alinhar \u00E0 esquerda n\u00FAmeros para raiz quadrada";
        MathApp.encodedStrings[292] = "Mostrar decimais";
        MathApp.encodedStrings[293] = "Mostrar casas decimais para divis\u00E3o";
        // Slot 294 writes its range with a comma as the decimal mark ("0,0-3,0") and ends in a
        // newline. Slots 295 and 296 wrap a value that goes between them. For example, 320 between
        // them gives "...deste dispositivo é320ponto por polegada.", because neither fragment has
        // a space on the inner side.
        MathApp.encodedStrings[294] = "Escala da imagem (0,0-3,0 - decimal) \n";
        MathApp.encodedStrings[295] = "A resolu\u00E7\u00E3o da tela deste dispositivo \u00E9";
        MathApp.encodedStrings[296] = "ponto por polegada. \n";
        MathApp.encodedStrings[297] = "Especifique um fator de escala mais alto para produzir uma imagem DPI mais alta. Imagens com DPI mais alto levam mais mem\u00F3ria e tempo para serem produzidas e s\u00E3o maiores em tamanho";
        MathApp.encodedStrings[298] = "Est\u00E1 bem";
        MathApp.encodedStrings[299] = "Cancelar";
        MathApp.encodedStrings[300] = "Imagem muito grande. Recorte e carregue";
        MathApp.encodedStrings[301] = "Habilitar Corte";
        MathApp.encodedStrings[302] = "Desativar corte";
        MathApp.encodedStrings[303] = "Login necess\u00E1rio";
        MathApp.encodedStrings[304] = "Voc\u00EA deve fazer login para usar este recurso";
        MathApp.encodedStrings[305] = "Login necess\u00E1rio";
        MathApp.encodedStrings[306] = "Voc\u00EA deve fazer login para usar este recurso";
        // Slots 307 to 323 are short joining words. Some have spaces on both sides (" de "), some
        // only in front (" de"), and some end with a space ("Responda: "). The spacing decides how
        // they sit against the names and dates placed next to them.
        MathApp.encodedStrings[307] = "Responda: ";
        MathApp.encodedStrings[308] = " de ";
        MathApp.encodedStrings[309] = " em ";
        // Slot 310 opens a B tag that only slot 311 closes. The pair forms valid bold markup only
        // when used together with the value between them.
        MathApp.encodedStrings[310] = " <B> Gosta: ";
        MathApp.encodedStrings[311] = "</B>";
        MathApp.encodedStrings[312] = "Respondidas";
        MathApp.encodedStrings[313] = " de";
        MathApp.encodedStrings[314] = "Comentou";
        MathApp.encodedStrings[315] = " de ";
        MathApp.encodedStrings[316] = "Comentou";
        MathApp.encodedStrings[317] = " de ";
        MathApp.encodedStrings[318] = "Revisado";
        MathApp.encodedStrings[319] = " de ";
        MathApp.encodedStrings[320] = "Q.";
        MathApp.encodedStrings[321] = " de ";
        MathApp.encodedStrings[322] = "Q.";
        MathApp.encodedStrings[323] = " de ";
        MathApp.encodedStrings[324] = "http://";
        MathApp.encodedStrings[325] = "https://";
        MathApp.encodedStrings[326] = "Toque aqui para ir para a pergunta";
        MathApp.encodedStrings[327] = " Coment\u00E1rios";
        MathApp.encodedStrings[328] = " Respostas";
        MathApp.encodedStrings[329] = "PRK";
        MathApp.encodedStrings[330] = "RETORNAR Y";
        MathApp.encodedStrings[331] = "Por favor confirme";
        MathApp.encodedStrings[332] = "Voc\u00EA quer deletar?";
        MathApp.encodedStrings[333] = "Insira coment\u00E1rios em texto simples - voc\u00EA tamb\u00E9m pode adicionar hiperlinks como https://www.example.com";
        MathApp.encodedStrings[334] = "Digite o nome do arquivo";
        // The local variable is a second reference to the same array, not a copy, so the store on
        // the next line writes into the shared table.
        String[] encodedStringsIndex = MathApp.encodedStrings;
        // Built at run time instead of as a constant, because it includes
        // Environment.DIRECTORY_PICTURES. With the standard value "Pictures", the text ends "...na
        // pasta sdcard Pictures/mathnotes.". The same expression is rebuilt for slots 338, 688,
        // 859, 862 and 936.
        encodedStringsIndex[335] = new StringBuilder().append("Falha ao compartilhar. Abra novamente o \u00FAltimo salvo e tente novamente ou compartilhe diretamente a imagem salva na pasta sdcard ").append(Environment.DIRECTORY_PICTURES).append("/mathnotes.").toString();
        MathApp.encodedStrings[336] = "Est\u00E1 bem";
        // "texto/simples" is written with a slash and stored again at slot 861.
        MathApp.encodedStrings[337] = "texto/simples";
        String[] encodedStringsIndex2 = MathApp.encodedStrings;
        // Same construction as slot 335, again going through a local alias of the shared array.
        encodedStringsIndex2[338] = new StringBuilder().append("Falha ao compartilhar. Abra novamente o \u00FAltimo salvo e tente novamente ou compartilhe diretamente a imagem salva na pasta sdcard ").append(Environment.DIRECTORY_PICTURES).append("/mathnotes.").toString();
        MathApp.encodedStrings[339] = "Est\u00E1 bem";
        // "EU IRIA" appears here and again at slots 866 and 938, each as an independent copy.
        MathApp.encodedStrings[340] = "EU IRIA";
        MathApp.encodedStrings[341] = "Baixando";
        MathApp.encodedStrings[342] = "Por favor, espere...";
        MathApp.encodedStrings[343] = "Pergunta exclu\u00EDda do f\u00F3rum.";
        MathApp.encodedStrings[344] = "Falhou o download. Por favor tente novamente";
        MathApp.encodedStrings[345] = "Toque para ver no f\u00F3rum";
        MathApp.encodedStrings[346] = "FECHAR";
        // Slots 347 to 354 label page navigation and zoom actions. "Mais Zoom", "Reduzir o zoom"
        // and "Largura de ajuste" are repeated later at 495 to 498 and 594 to 596.
        MathApp.encodedStrings[347] = "J\u00E1 est\u00E1 na \u00FAltima p\u00E1gina";
        MathApp.encodedStrings[348] = "J\u00E1 na primeira p\u00E1gina";
        MathApp.encodedStrings[349] = "P\u00E1gina anterior";
        MathApp.encodedStrings[350] = "Mais Zoom";
        MathApp.encodedStrings[351] = "Reduzir o zoom";
        MathApp.encodedStrings[352] = "Zoom 100%";
        MathApp.encodedStrings[353] = "Largura de ajuste";
        MathApp.encodedStrings[354] = "Pr\u00F3xima p\u00E1gina";
        MathApp.encodedStrings[355] = "Est\u00E1 bem";
        MathApp.encodedStrings[356] = "Cancelar";
        MathApp.encodedStrings[357] = "Rolagem vertical desativada. Agora voc\u00EA pode trabalhar no desenho.";
        MathApp.encodedStrings[358] = "PRK";
        MathApp.encodedStrings[359] = "ERRO";
        MathApp.encodedStrings[360] = "Pol\u00EDgono fechado. Desenho de polilinha final";
        MathApp.encodedStrings[361] = "FEITO";
        MathApp.encodedStrings[362] = "Outros Desenhos";
        MathApp.encodedStrings[363] = "Forma Duplicada";
        MathApp.encodedStrings[364] = "Inserir Equa\u00E7\u00E3o";
        MathApp.encodedStrings[365] = "Inserir Arco";
        MathApp.encodedStrings[366] = "Adicionar eixos";
        MathApp.encodedStrings[367] = "C\u00EDrculo de Pontos";
        // Slots 370 to 390 cover line and matrix editing actions. Slots 381 to 383 repeat 370 to
        // 372 word for word, and 384 to 390 add the column and separator actions.
        MathApp.encodedStrings[368] = "Setor";
        MathApp.encodedStrings[369] = "Formas salvas";
        MathApp.encodedStrings[370] = "Insira a linha abaixo";
        MathApp.encodedStrings[371] = "Inserir linha acima";
        MathApp.encodedStrings[372] = "Apagar linha";
        MathApp.encodedStrings[373] = "Linha de c\u00F3pia";
        MathApp.encodedStrings[374] = "Linha duplicada";
        MathApp.encodedStrings[375] = "Inserir desenho";
        MathApp.encodedStrings[376] = "Inserir linha copiada";
        MathApp.encodedStrings[377] = "Inserir quebra de p\u00E1gina";
        MathApp.encodedStrings[378] = "Sair do modo de desenho";
        MathApp.encodedStrings[379] = "DELETE TODAS AS LINHAS";
        MathApp.encodedStrings[380] = "Inserir Texto Simples";
        MathApp.encodedStrings[381] = "Insira a linha abaixo";
        MathApp.encodedStrings[382] = "Inserir linha acima";
        MathApp.encodedStrings[383] = "Apagar linha";
        MathApp.encodedStrings[384] = "Inserir coluna \u00E0 direita";
        MathApp.encodedStrings[385] = "Inserir coluna \u00E0 esquerda";
        MathApp.encodedStrings[386] = "Apagar colunas";
        MathApp.encodedStrings[387] = "Insira o separador \u00E0 direita";
        MathApp.encodedStrings[388] = "Insira o separador \u00E0 esquerda";
        MathApp.encodedStrings[389] = "Exclua o separador \u00E0 direita";
        MathApp.encodedStrings[390] = "Exclua o separador \u00E0 esquerda";
        MathApp.encodedStrings[391] = "F\u00F3rum";
        MathApp.encodedStrings[392] = "Mudan\u00E7as n\u00E3o salvas";
        MathApp.encodedStrings[393] = "Quer salvar este rascunho? Voc\u00EA pode retomar a edi\u00E7\u00E3o a partir do rascunho quando trabalhar nesta quest\u00E3o mais tarde";
        MathApp.encodedStrings[394] = "Voc\u00EA quer salvar essas altera\u00E7\u00F5es?";
        // Slots 397 to 406 hold the keyboard help texts. Slots 398 and 400 end with a newline
        // escape, so the text that follows them starts on a new line.
        MathApp.encodedStrings[395] = "Salve \ue051";
        MathApp.encodedStrings[396] = "Descartar";
        MathApp.encodedStrings[397] = "Use a seguinte tecla no teclado mostrada abaixo para acessar os s\u00EDmbolos.";
        MathApp.encodedStrings[398] = "Tela de teclas personaliz\u00E1veis: pressione e segure qualquer tecla nesta tela para personalizar os s\u00EDmbolos nesta tela. \n";
        MathApp.encodedStrings[399] = "Letra grega";
        MathApp.encodedStrings[400] = "S\u00EDmbolos mais comuns, como infinito, \u00E9psilon etc. \n";
        MathApp.encodedStrings[401] = "S\u00EDmbolos relacionais.";
        MathApp.encodedStrings[402] = "Setas; flechas";
        MathApp.encodedStrings[403] = "Definir S\u00EDmbolos Te\u00F3ricos";
        MathApp.encodedStrings[404] = "S\u00EDmbolos Diversos - I";
        // Slots 407 to 429 label font size, typeface, style and language-specific font choices.
        // Capitalization is not consistent (for example "hindi" and "cirílico" are lower case),
        // and every text is stored exactly as written.
        MathApp.encodedStrings[405] = "S\u00EDmbolos diversos - II";
        MathApp.encodedStrings[406] = "Acentos e grandes operadores";
        MathApp.encodedStrings[407] = "Tamanho do texto";
        MathApp.encodedStrings[408] = "Aumentar o tamanho da fonte";
        MathApp.encodedStrings[409] = "Diminuir o tamanho da fonte";
        MathApp.encodedStrings[410] = "Fonte do Texto";
        MathApp.encodedStrings[411] = "Fonte de caligrafia";
        MathApp.encodedStrings[412] = "Definir fonte de nota\u00E7\u00E3o";
        MathApp.encodedStrings[413] = "Fonte cursiva";
        MathApp.encodedStrings[414] = "Fonte Fraktur";
        MathApp.encodedStrings[415] = "Fonte de texto padr\u00E3o";
        MathApp.encodedStrings[416] = "Estilo de Texto";
        MathApp.encodedStrings[417] = "Desativar negrito";
        MathApp.encodedStrings[418] = "Definir negrito (vetores)";
        MathApp.encodedStrings[419] = "Desativar it\u00E1lico (para texto simples)";
        MathApp.encodedStrings[420] = "Fonte em it\u00E1lico (para matem\u00E1tica)";
        MathApp.encodedStrings[421] = "Sublinhado";
        MathApp.encodedStrings[422] = "Suporte abaixo";
        MathApp.encodedStrings[423] = "Strike Thru";
        MathApp.encodedStrings[424] = "Fontes espec\u00EDficas de idioma";
        MathApp.encodedStrings[425] = "hindi";
        MathApp.encodedStrings[426] = "Bangla";
        MathApp.encodedStrings[427] = "Oriya";
        MathApp.encodedStrings[428] = "Guzerate";
        MathApp.encodedStrings[429] = "cir\u00EDlico";
        // Slot 430 labels the background color. Slot 431 heads the text colors, which follow from
        // 432 to 439. Slot 440 repeats the text of slot 70.
        MathApp.encodedStrings[430] = "Cor de fundo";
        MathApp.encodedStrings[431] = "Cores do Texto";
        MathApp.encodedStrings[432] = "Preto";
        MathApp.encodedStrings[433] = "Vermelho";
        MathApp.encodedStrings[434] = "Azul";
        MathApp.encodedStrings[435] = "Castanho";
        MathApp.encodedStrings[436] = "Turquesa";
        MathApp.encodedStrings[437] = "Aqua";
        MathApp.encodedStrings[438] = "Branco";
        // Slots 441 to 450 mirror the help run at 397 to 406, but 441 and 442 use different
        // wording from 397 and 398. The other eight slots match exactly, so the two runs are not
        // interchangeable copies.
        MathApp.encodedStrings[439] = "Amarelo";
        MathApp.encodedStrings[440] = "Em forma\u00E7\u00E3o";
        MathApp.encodedStrings[441] = "Toque na respectiva tecla no teclado para acessar os s\u00EDmbolos";
        MathApp.encodedStrings[442] = "Tela de teclas personaliz\u00E1veis: toque e segure qualquer tecla nesta tela para personalizar os s\u00EDmbolos nela. \n";
        MathApp.encodedStrings[443] = "Letra grega";
        MathApp.encodedStrings[444] = "S\u00EDmbolos mais comuns, como infinito, \u00E9psilon etc. \n";
        MathApp.encodedStrings[445] = "S\u00EDmbolos relacionais.";
        MathApp.encodedStrings[446] = "Setas; flechas";
        MathApp.encodedStrings[447] = "Definir S\u00EDmbolos Te\u00F3ricos";
        MathApp.encodedStrings[448] = "S\u00EDmbolos Diversos - I";
        MathApp.encodedStrings[449] = "S\u00EDmbolos diversos - II";
        MathApp.encodedStrings[450] = "Acentos e grandes operadores";
        // Slot 453 asks for the cursor to be inside a matrix. Slots 454 to 465 then list the
        // matrix, table and brace insert options as one consecutive run.
        MathApp.encodedStrings[451] = "Desenhando";
        MathApp.encodedStrings[452] = "https://www.mathnotes.example/equationeditorhelp.html";
        MathApp.encodedStrings[453] = "Por favor, coloque o cursor dentro da matriz para realizar esta opera\u00E7\u00E3o";
        MathApp.encodedStrings[454] = "Inserir Nova Matriz ou Tabela";
        MathApp.encodedStrings[455] = "Matriz";
        MathApp.encodedStrings[456] = "Determinante";
        MathApp.encodedStrings[457] = "Matriz com par\u00EAnteses";
        MathApp.encodedStrings[458] = "Insira a tabela";
        MathApp.encodedStrings[459] = "Inserir mesa sem borda";
        MathApp.encodedStrings[460] = "Fecho Curly Brace";
        MathApp.encodedStrings[461] = "Abrindo Curly Brace";
        MathApp.encodedStrings[462] = "Op\u00E7\u00F5es de linha na matriz ou tabela existente";
        MathApp.encodedStrings[463] = "Op\u00E7\u00F5es de coluna na matriz ou tabela existente";
        // Slots 466 to 474 label the arithmetic layouts (square root, three multiplication and
        // division methods) and the script and limit insertions.
        MathApp.encodedStrings[464] = "Separator Optiopn";
        MathApp.encodedStrings[465] = "Tabela Gerada para N\u00FAmeros";
        MathApp.encodedStrings[466] = "Raiz quadrada";
        MathApp.encodedStrings[467] = "Multiplica\u00E7\u00E3o V\u00E9dica";
        MathApp.encodedStrings[468] = "Multiplica\u00E7\u00E3o Longa";
        MathApp.encodedStrings[469] = "Divis\u00E3o longa";
        MathApp.encodedStrings[470] = "Adicionar sobrescrito";
        MathApp.encodedStrings[471] = "Adicionar Subscrito";
        MathApp.encodedStrings[472] = "Adicione o limite superior (por exemplo, soma, integral, setas vetoriais)";
        MathApp.encodedStrings[473] = "Adicionar Limite Inferior (por exemplo, soma, integral)";
        MathApp.encodedStrings[474] = "Adicionar Fra\u00E7\u00E3o";
        MathApp.encodedStrings[475] = "Use as setas para selecionar o texto.";
        MathApp.encodedStrings[476] = "Cada linha ser\u00E1 rolada individualmente";
        MathApp.encodedStrings[477] = "Todas as linhas ser\u00E3o roladas juntas.";
        MathApp.encodedStrings[478] = "Copiar e colar sele\u00E7\u00E3o de texto";
        MathApp.encodedStrings[479] = "Sele\u00E7\u00E3o clara";
        MathApp.encodedStrings[480] = "Iniciar Sele\u00E7\u00E3o de Texto";
        MathApp.encodedStrings[481] = "Copiar Texto";
        MathApp.encodedStrings[482] = "Colar Texto";
        MathApp.encodedStrings[483] = "Movimento do Cursor";
        MathApp.encodedStrings[484] = "Vire \u00E0 esquerda";
        MathApp.encodedStrings[485] = "Mover para a direita";
        MathApp.encodedStrings[486] = "Subir";
        MathApp.encodedStrings[487] = "Mover para Baixo";
        MathApp.encodedStrings[488] = "Desfazer e refazer";
        MathApp.encodedStrings[489] = "Desfazer";
        MathApp.encodedStrings[490] = "Refazer";
        MathApp.encodedStrings[491] = "Configura\u00E7\u00F5es da p\u00E1gina";
        MathApp.encodedStrings[492] = "Configura\u00E7\u00F5es da p\u00E1gina";
        MathApp.encodedStrings[493] = "Antevis\u00E3o";
        MathApp.encodedStrings[494] = "Zoom e escala";
        MathApp.encodedStrings[495] = "Reduzir o zoom";
        MathApp.encodedStrings[496] = "Mais Zoom";
        // The prompts for dividend, divisor, multiplicand, multiplier and single number (499 to
        // 506) each come with their own validity message. Slots 501 and 504 hold the same text
        // independently.
        MathApp.encodedStrings[497] = "Tamanho real";
        MathApp.encodedStrings[498] = "Largura de ajuste";
        MathApp.encodedStrings[499] = "Insira o Dividendo";
        MathApp.encodedStrings[500] = "Entre no Divisor";
        MathApp.encodedStrings[501] = "Por favor insira n\u00FAmeros v\u00E1lidos";
        MathApp.encodedStrings[502] = "Entrar em Multiplicando";
        MathApp.encodedStrings[503] = "Insira o multiplicador";
        MathApp.encodedStrings[504] = "Por favor insira n\u00FAmeros v\u00E1lidos";
        // Slots 507 and 517 hold the same long notice about a loaded draft.
        MathApp.encodedStrings[505] = "Insira numeros";
        // Slot 508 writes its duration as "1,5s", using a comma decimal mark. The number is text
        // only; nothing here sets a timing.
        MathApp.encodedStrings[506] = "Por favor insira um n\u00FAmero v\u00E1lido";
        MathApp.encodedStrings[507] = "Sess\u00E3o do editor carregada do rascunho salvo. Volte para excluir o rascunho e iniciar uma nova sess\u00E3o";
        MathApp.encodedStrings[508] = "Rolagem vertical ativada. Voc\u00EA pode rolar para cima e para baixo. Toque na tela e segure por cerca de 1,5s para reiniciar o trabalho no desenho";
        MathApp.encodedStrings[509] = "Por favor confirme";
        MathApp.encodedStrings[510] = "Excluir todas as linhas?";
        MathApp.encodedStrings[511] = "Por favor confirme";
        MathApp.encodedStrings[512] = "A linha cont\u00E9m o desenho, deseja excluir?";
        // Slot 515 places a newline after every character or symbol, so the label is shown one
        // character per line, as a vertical strip. Slot 516 holds the same title on one line.
        MathApp.encodedStrings[513] = "Nenhuma linha copiada no buffer.";
        MathApp.encodedStrings[514] = "Digite texto simples aqui e pressione OK para adicionar texto simples ao documento. Voc\u00EA pode editar novamente pressionando a linha longa para conter este texto.";
        MathApp.encodedStrings[515] = "L \nI \nN \nE \n & \nM \nA \nT \nR \nI \nX \n \nO \nP \nT \nI \nO \nN \nS";
        MathApp.encodedStrings[516] = "OP\u00C7\u00D5ES DE LINHA E MATRIZ";
        // The memory message in slots 519 and 521 starts and ends with a newline escape, so it is
        // surrounded by line breaks wherever it is shown.
        MathApp.encodedStrings[517] = "Sess\u00E3o do editor carregada do rascunho salvo. Volte para excluir o rascunho e iniciar uma nova sess\u00E3o";
        MathApp.encodedStrings[518] = "Digite o nome do arquivo";
        MathApp.encodedStrings[519] = "ERRO DE MEM\u00D3RIA \n Por favor, tente escrever menos linhas \n";
        MathApp.encodedStrings[520] = "Abra \"Ver Salvo\" e reedite a equa\u00E7\u00E3o";
        MathApp.encodedStrings[521] = "ERRO DE MEM\u00D3RIA \n Por favor, tente escrever menos linhas \n";
        MathApp.encodedStrings[522] = "Erro";
        MathApp.encodedStrings[523] = "Salvo no arquivo";
        // Slots 526 and 527 make one sentence around a file name. Slot 526 has no trailing space
        // and slot 527 starts with one. For example, "Arquivo" + "a.png" + " existe. Substituir?"
        // gives "Arquivoa.png existe. Substituir?".
        MathApp.encodedStrings[524] = "Falha ao salvar";
        MathApp.encodedStrings[525] = "O arquivo existe";
        MathApp.encodedStrings[526] = "Arquivo";
        MathApp.encodedStrings[527] = " existe. Substituir?";
        MathApp.encodedStrings[528] = "Digite o nome do diret\u00F3rio";
        MathApp.encodedStrings[529] = "Falha ao ler";
        MathApp.encodedStrings[530] = "Escolha o tema";
        MathApp.encodedStrings[531] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[532] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[533] = "Matem\u00E1ticas";
        MathApp.encodedStrings[534] = "F\u00EDsica";
        MathApp.encodedStrings[535] = "Qu\u00EDmica";
        MathApp.encodedStrings[536] = "Escolha o tema";
        MathApp.encodedStrings[537] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[538] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[539] = "Formato Inv\u00E1lido";
        MathApp.encodedStrings[540] = "O texto cont\u00E9m cores n\u00E3o suportadas no f\u00F3rum. Por favor, salve como imagem e carregue no f\u00F3rum.";
        MathApp.encodedStrings[541] = "Enviando mensagem";
        MathApp.encodedStrings[542] = "Por favor, espere...";
        MathApp.encodedStrings[543] = "Mensagem postada para";
        MathApp.encodedStrings[544] = "Falha ao postar mensagem. Por favor, tente novamente";
        MathApp.encodedStrings[545] = "Por favor, selecione o texto para sublinhar";
        MathApp.encodedStrings[546] = "Por favor, selecione o texto para riscar";
        // Slot 549 mixes upper-case headings with blank lines made by two newline escapes.
        MathApp.encodedStrings[547] = "Selecione o texto para adicionar uma chave";
        MathApp.encodedStrings[548] = "Rolagem e exclus\u00E3o";
        MathApp.encodedStrings[549] = "ROLANDO: TOQUE A\u00C7\u00C3O: LIMPAR A SELE\u00C7\u00C3O E TOQUE PARA MOVER \n \nDELETE DESENHO: selecione EXCLUIR LINHA na barra lateral \n";
        MathApp.encodedStrings[550] = "Est\u00E1 bem";
        // Slots 553 and 554 hold identical text. Slots 557 to 560 repeat one prompt four times,
        // and 562 and 563 repeat another.
        MathApp.encodedStrings[551] = "Selecione duas formas usando adicionar \u00E0 sele\u00E7\u00E3o e, em seguida, encontre a interse\u00E7\u00E3o";
        MathApp.encodedStrings[552] = "Insira a medida necess\u00E1ria para a largura total";
        MathApp.encodedStrings[553] = "Arraste e solte o ponto da se\u00E7\u00E3o transversal no local desejado";
        MathApp.encodedStrings[554] = "Arraste e solte o ponto da se\u00E7\u00E3o transversal no local desejado";
        MathApp.encodedStrings[555] = "Mova o centro marcado com O para mudar a origem";
        MathApp.encodedStrings[556] = "Forma adicionada \u00E0 sele\u00E7\u00E3o";
        MathApp.encodedStrings[557] = "Selecione um ponto na linha ou pol\u00EDgono";
        MathApp.encodedStrings[558] = "Selecione um ponto na linha ou pol\u00EDgono";
        MathApp.encodedStrings[559] = "Selecione um ponto na linha ou pol\u00EDgono";
        MathApp.encodedStrings[560] = "Selecione um ponto na linha ou pol\u00EDgono";
        MathApp.encodedStrings[561] = "Selecione um c\u00EDrculo/oval ou arco para editar";
        MathApp.encodedStrings[562] = "Selecione um ponto conectando duas linhas para desenhar um arco";
        MathApp.encodedStrings[563] = "Selecione um ponto conectando duas linhas para desenhar um arco";
        MathApp.encodedStrings[564] = "Anterior no grupo";
        MathApp.encodedStrings[565] = "Pr\u00F3ximo no grupo";
        MathApp.encodedStrings[566] = "Desagrupar";
        MathApp.encodedStrings[567] = "Grupo";
        MathApp.encodedStrings[568] = "Unir";
        MathApp.encodedStrings[569] = "Alinhar no topo";
        MathApp.encodedStrings[570] = "Alinhar ao Meio";
        MathApp.encodedStrings[571] = "Alinhar fundo";
        MathApp.encodedStrings[572] = "Alinhar \u00E0 esquerda";
        MathApp.encodedStrings[573] = "Alinhar centro";
        MathApp.encodedStrings[574] = "Alinhar \u00E0 direita";
        MathApp.encodedStrings[575] = "Centro Comum";
        MathApp.encodedStrings[576] = "Distribuir horizontalmente";
        MathApp.encodedStrings[577] = "Distribuir verticalmente";
        MathApp.encodedStrings[578] = "Sele\u00E7\u00E3o Retangular";
        MathApp.encodedStrings[579] = "Iniciar Sele\u00E7\u00E3o Retangular";
        // Start and stop labels come in pairs, with the stop text at the lower index: 582 before
        // 583, and 584 before 585. The tap-to-select on/off pair (586, 587) puts "em" first.
        MathApp.encodedStrings[580] = "Sele\u00E7\u00E3o clara";
        MathApp.encodedStrings[581] = "Adicionar \u00E0 sele\u00E7\u00E3o";
        MathApp.encodedStrings[582] = "Pare \u00E0 m\u00E3o livre";
        MathApp.encodedStrings[583] = "Comece \u00E0 m\u00E3o livre";
        MathApp.encodedStrings[584] = "Parar polilinha";
        MathApp.encodedStrings[585] = "Iniciar polilinha";
        MathApp.encodedStrings[586] = "Toque para selecionar em";
        MathApp.encodedStrings[587] = "Toque para selecionar desligado";
        MathApp.encodedStrings[588] = "Toque para seguir em frente";
        MathApp.encodedStrings[589] = "Toque para sair";
        MathApp.encodedStrings[590] = "Gerenciar Biblioteca";
        MathApp.encodedStrings[591] = "Altura da Tela";
        MathApp.encodedStrings[592] = "Adicionar \u00E0 biblioteca";
        MathApp.encodedStrings[593] = "Mostre as grades";
        MathApp.encodedStrings[594] = "Mais Zoom";
        MathApp.encodedStrings[595] = "Reduzir o zoom";
        // Slots 598 to 615 label arrow heads, bars and the four markers. The marker labels differ
        // only in how many vertical bars follow the word.
        MathApp.encodedStrings[596] = "Tamanho real";
        MathApp.encodedStrings[597] = "Escala";
        MathApp.encodedStrings[598] = "Direito";
        MathApp.encodedStrings[599] = "Esquerda";
        MathApp.encodedStrings[600] = "Ambos";
        MathApp.encodedStrings[601] = "Preenchido \u00E0 Direita";
        MathApp.encodedStrings[602] = "Preenchido \u00E0 Esquerda";
        MathApp.encodedStrings[603] = "Preenchido Ambos";
        MathApp.encodedStrings[604] = "Vector Right";
        MathApp.encodedStrings[605] = "Vector \u00E0 esquerda";
        MathApp.encodedStrings[606] = "Seta central esquerda";
        MathApp.encodedStrings[607] = "Seta do meio para a direita";
        MathApp.encodedStrings[608] = "Seta do meio preenchida para a esquerda";
        MathApp.encodedStrings[609] = "Seta do meio preenchida para a direita";
        MathApp.encodedStrings[610] = "Adicionar barra \u00E0 esquerda";
        MathApp.encodedStrings[611] = "Adicionar barra \u00E0 direita";
        MathApp.encodedStrings[612] = "Marcador |";
        MathApp.encodedStrings[613] = "Marcador ||";
        MathApp.encodedStrings[614] = "Marcador |||";
        MathApp.encodedStrings[615] = "Marcador ||||";
        MathApp.encodedStrings[616] = "Esquerda";
        MathApp.encodedStrings[617] = "Topo";
        // The compass names in 620 to 627 run clockwise from west. They repeat at 725 to 732, but
        // 621 is lower case while 726 is capitalized.
        MathApp.encodedStrings[618] = "Direito";
        MathApp.encodedStrings[619] = "Inferior";
        MathApp.encodedStrings[620] = "Oeste";
        MathApp.encodedStrings[621] = "noroeste";
        MathApp.encodedStrings[622] = "Norte";
        MathApp.encodedStrings[623] = "Nordeste";
        MathApp.encodedStrings[624] = "Leste";
        MathApp.encodedStrings[625] = "Sudeste";
        // The paper-size labels mix comma and dot as the decimal mark and put spaces before "mm"
        // inconsistently. They are text only; no dimension is parsed from them here.
        MathApp.encodedStrings[626] = "Sul";
        MathApp.encodedStrings[627] = "Sudoeste";
        MathApp.encodedStrings[628] = "Padr\u00E3o - dimensiona para caber no tamanho do papel ao imprimir";
        MathApp.encodedStrings[629] = "A4 210x297mm 8,3x11,7 pol.";
        MathApp.encodedStrings[630] = "A5 148x210mm 5,8x8,3in";
        MathApp.encodedStrings[631] = "A6 105x148mm 4.1x5.8in";
        MathApp.encodedStrings[632] = "A7 74x105mm 2,9x4.1in";
        MathApp.encodedStrings[633] = "B5 176x250mm 6.9x9.8in";
        MathApp.encodedStrings[634] = "B6 125x176 mm 4,9x6,9 pol.";
        // The margin labels in 636 to 640 state their measures in inches as text. Slots 638 and
        // 639 share the word "Moderado" but give different values.
        MathApp.encodedStrings[635] = "B7 88x125 mm 3,5x4,9 pol.";
        MathApp.encodedStrings[636] = "Sem margem";
        MathApp.encodedStrings[637] = "Estreito - (0,5 polegada em todos os lados em papel A4)";
        MathApp.encodedStrings[638] = "Moderado - (0,75 polegada em todos os lados em papel A4)";
        MathApp.encodedStrings[639] = "Moderado - (1 polegada em todos os lados em papel A4)";
        MathApp.encodedStrings[640] = "Largo - (1,5 nas laterais e 0,75 polegada em papel A4 superior/inferior)";
        // Slots 643 to 645 are one sentence split over three slots. Slot 644 starts in lower case
        // and 645 ends without a period, so they read correctly only when joined in order.
        MathApp.encodedStrings[641] = "Escala de zoom definida para 100%. N\u00E3o pode ampliar al\u00E9m de 100%";
        MathApp.encodedStrings[642] = "Definir tamanho do papel";
        MathApp.encodedStrings[643] = "Quando voc\u00EA define o tamanho do papel - a imagem ser\u00E1 gerada de uma forma que o tamanho real do texto";
        MathApp.encodedStrings[644] = "ser impresso no tamanho de papel especificado. Na janela do editor, voc\u00EA ver\u00E1 uma barra de cor cinza claro";
        MathApp.encodedStrings[645] = "no final da linha indicando onde a linha termina no papel";
        MathApp.encodedStrings[646] = "Tamanho do papel";
        MathApp.encodedStrings[647] = "Margem de Papel";
        MathApp.encodedStrings[648] = "Est\u00E1 bem";
        MathApp.encodedStrings[649] = "CANCELAR";
        MathApp.encodedStrings[650] = "Equa\u00E7\u00E3o do gr\u00E1fico";
        MathApp.encodedStrings[651] = "Arco angular medido";
        MathApp.encodedStrings[652] = "Arco de \u00C2ngulo de Explemento";
        MathApp.encodedStrings[653] = "Setas; flechas";
        MathApp.encodedStrings[654] = "Marcadores";
        MathApp.encodedStrings[655] = "Point Lable";
        MathApp.encodedStrings[656] = "Bissetor Perpendicular";
        MathApp.encodedStrings[657] = "Bisector de \u00C2ngulo";
        MathApp.encodedStrings[658] = "Bissetor do \u00C2ngulo Explicativo";
        MathApp.encodedStrings[659] = "Linha paralela";
        MathApp.encodedStrings[660] = "Linha Perpendicular";
        MathApp.encodedStrings[661] = "C\u00EDrculo do ponto";
        MathApp.encodedStrings[662] = "Linha entre dois pontos";
        MathApp.encodedStrings[663] = "Ponto em linha ou arco";
        MathApp.encodedStrings[664] = "Interse\u00E7\u00E3o";
        MathApp.encodedStrings[665] = "C\u00EDrculo com centro e ponto";
        MathApp.encodedStrings[666] = "Etiquetas de linha";
        MathApp.encodedStrings[667] = "Linha tracejada";
        MathApp.encodedStrings[668] = "Linha s\u00F3lida";
        MathApp.encodedStrings[669] = "Cor da linha";
        MathApp.encodedStrings[670] = "Cor de Preenchimento";
        MathApp.encodedStrings[671] = "Espessura da linha";
        MathApp.encodedStrings[672] = "Desbloquear/editar pontos";
        MathApp.encodedStrings[673] = "Fechadura";
        MathApp.encodedStrings[674] = "Par\u00E2metros do arco";
        MathApp.encodedStrings[675] = "Vire \u00E0 esquerda";
        MathApp.encodedStrings[676] = "Vire \u00E0 direita";
        MathApp.encodedStrings[677] = "Virar na horizontal";
        MathApp.encodedStrings[678] = "Flip Vertical";
        MathApp.encodedStrings[679] = "Enviar para tr\u00E1s";
        MathApp.encodedStrings[680] = "Traga para frente";
        MathApp.encodedStrings[681] = "Apagar linha";
        MathApp.encodedStrings[682] = "Adicionar curva";
        MathApp.encodedStrings[683] = "Adicionar linha";
        MathApp.encodedStrings[684] = "Excluir forma";
        MathApp.encodedStrings[685] = "Cor da linha da parte imagin\u00E1ria";
        MathApp.encodedStrings[686] = "Selecione um ponto ou c\u00EDrculo (talvez voc\u00EA precise desbloquear antes de editar)";
        MathApp.encodedStrings[687] = "Selecione um ponto na linha ou pol\u00EDgono (talvez voc\u00EA precise desbloquear/modelar antes da sele\u00E7\u00E3o)";
        // Another alias of the shared array, used for the same computed message as slot 335.
        String[] encodedStringsIndex3 = MathApp.encodedStrings;
        // Rebuilt from Environment.DIRECTORY_PICTURES exactly as at slot 335, giving identical
        // text.
        encodedStringsIndex3[688] = new StringBuilder().append("Falha ao compartilhar. Abra novamente o \u00FAltimo salvo e tente novamente ou compartilhe diretamente a imagem salva na pasta sdcard ").append(Environment.DIRECTORY_PICTURES).append("/mathnotes.").toString();
        MathApp.encodedStrings[689] = "Est\u00E1 bem";
        MathApp.encodedStrings[690] = "Est\u00E1 bem";
        MathApp.encodedStrings[691] = "Salvou";
        MathApp.encodedStrings[692] = "RECREAR";
        MathApp.encodedStrings[693] = "Selecione uma chave para colocar nesta posi\u00E7\u00E3o";
        MathApp.encodedStrings[694] = "Escolher arquivo";
        MathApp.encodedStrings[695] = " Digite o nome do arquivo";
        MathApp.encodedStrings[696] = "Digite o nome do arquivo";
        MathApp.encodedStrings[697] = "Escolha o arquivo ('+' para o novo arquivo)";
        MathApp.encodedStrings[698] = " Digite o nome do arquivo";
        MathApp.encodedStrings[699] = "Digite o nome do arquivo";
        MathApp.encodedStrings[700] = "Falha ao colar";
        MathApp.encodedStrings[701] = "Carga";
        MathApp.encodedStrings[702] = "PRK";
        MathApp.encodedStrings[703] = "RESULTADO";
        MathApp.encodedStrings[704] = "PRK";
        MathApp.encodedStrings[705] = "NOME DO ARQUIVO";
        MathApp.encodedStrings[706] = "tmp1";
        MathApp.encodedStrings[707] = "N\u00E3o foi poss\u00EDvel abrir a imagem. Por favor tente novamente";
        MathApp.encodedStrings[708] = "Experimente com uma imagem menor. Sem mem\u00F3ria para decodificar";
        MathApp.encodedStrings[709] = "Processando no Servidor";
        MathApp.encodedStrings[710] = "O conte\u00FAdo ser\u00E1 enviado ao servidor para an\u00E1lise. Voc\u00EA deseja continuar?";
        MathApp.encodedStrings[711] = "Digite o nome do arquivo";
        MathApp.encodedStrings[712] = "Processando no Servidor";
        MathApp.encodedStrings[713] = "O conte\u00FAdo ser\u00E1 enviado ao servidor para an\u00E1lise. Voc\u00EA deseja continuar?";
        MathApp.encodedStrings[714] = "Processando no Servidor";
        MathApp.encodedStrings[715] = "O conte\u00FAdo ser\u00E1 enviado ao servidor para an\u00E1lise. Voc\u00EA deseja continuar?";
        MathApp.encodedStrings[716] = "confirme";
        MathApp.encodedStrings[717] = "Excluir forma?";
        MathApp.encodedStrings[718] = "Selecione uma equa\u00E7\u00E3o no desenho para plotar";
        MathApp.encodedStrings[719] = "Falha ao colar";
        MathApp.encodedStrings[720] = "Erro no processamento do resultado";
        MathApp.encodedStrings[721] = "Altura da Tela";
        MathApp.encodedStrings[722] = "Largura da grade (0 = desativar grade)";
        MathApp.encodedStrings[723] = "Est\u00E1 bem";
        MathApp.encodedStrings[724] = "Cancelar";
        // This second compass run follows the same west-first clockwise order as 620 to 627, with
        // "Noroeste" capitalized here.
        MathApp.encodedStrings[725] = "Oeste";
        MathApp.encodedStrings[726] = "Noroeste";
        MathApp.encodedStrings[727] = "Norte";
        MathApp.encodedStrings[728] = "Nordeste";
        MathApp.encodedStrings[729] = "Leste";
        MathApp.encodedStrings[730] = "Sudeste";
        MathApp.encodedStrings[731] = "Sul";
        MathApp.encodedStrings[732] = "Sudoeste";
        MathApp.encodedStrings[733] = "Arco angular";
        MathApp.encodedStrings[734] = "Arco \u00C2ngulo Explementar";
        MathApp.encodedStrings[735] = "\u00C2ngulo";
        MathApp.encodedStrings[736] = "\u00C2ngulo Explementar";
        MathApp.encodedStrings[737] = "preenchidas";
        MathApp.encodedStrings[738] = "Seta";
        MathApp.encodedStrings[739] = "Vetor";
        MathApp.encodedStrings[740] = "Direito";
        MathApp.encodedStrings[741] = "Esquerda";
        // Slots 745 to 748 count lines from one to four in order. Slot 745 is in English while the
        // others are in Portuguese.
        MathApp.encodedStrings[742] = "Ambos";
        MathApp.encodedStrings[743] = "Meio-direito";
        MathApp.encodedStrings[744] = "Meio-Esquerdo";
        MathApp.encodedStrings[745] = "One Lines";
        MathApp.encodedStrings[746] = "Duas linhas";
        MathApp.encodedStrings[747] = "Tr\u00EAs linhas";
        // Slot 751 ("Não") comes before slot 752 ("sim"), so in this pair the negative is at the
        // lower index.
        MathApp.encodedStrings[748] = "Quatro linhas";
        MathApp.encodedStrings[749] = "Esquerda";
        MathApp.encodedStrings[750] = "Direito";
        MathApp.encodedStrings[751] = "N\u00E3o";
        MathApp.encodedStrings[752] = "sim";
        MathApp.encodedStrings[753] = "Valor complexo";
        MathApp.encodedStrings[754] = "Valores Reais";
        MathApp.encodedStrings[755] = "Seta";
        MathApp.encodedStrings[756] = "X-Axis";
        MathApp.encodedStrings[757] = "Eixo Y";
        MathApp.encodedStrings[758] = "Gr\u00E1fico de valores complexos";
        MathApp.encodedStrings[759] = "Terreno com valor real";
        MathApp.encodedStrings[760] = "Marcador";
        MathApp.encodedStrings[761] = "Barra";
        MathApp.encodedStrings[762] = "Etiqueta de ponto";
        MathApp.encodedStrings[763] = "\u00C2ngulo de medi\u00E7\u00E3o do arco";
        MathApp.encodedStrings[764] = "Bissetor Perpendicular";
        MathApp.encodedStrings[765] = "Bisector de \u00C2ngulo";
        MathApp.encodedStrings[766] = "Linha paralela";
        MathApp.encodedStrings[767] = "Linha Perpendicular";
        MathApp.encodedStrings[768] = "Ponto";
        MathApp.encodedStrings[769] = "Setor";
        MathApp.encodedStrings[770] = "Arco de ponto fixo";
        MathApp.encodedStrings[771] = "Arco do centro e ponto";
        MathApp.encodedStrings[772] = "Ponto em linha/arco";
        MathApp.encodedStrings[773] = "Linha Conectando Dois Pontos";
        MathApp.encodedStrings[774] = " Pontos de Interse\u00E7\u00E3o";
        MathApp.encodedStrings[775] = " Equa\u00E7\u00E3o para gr\u00E1fico";
        MathApp.encodedStrings[776] = " Forma Constru\u00EDda";
        MathApp.encodedStrings[777] = "Equa\u00E7\u00E3o";
        MathApp.encodedStrings[778] = "Origem";
        MathApp.encodedStrings[779] = "C\u00EDrculo";
        MathApp.encodedStrings[780] = "Arco Circular";
        MathApp.encodedStrings[781] = "Elipse";
        MathApp.encodedStrings[782] = "Arco El\u00EDptico";
        MathApp.encodedStrings[783] = "Desenho \u00E0 M\u00E3o Livre";
        MathApp.encodedStrings[784] = "Pol\u00EDgono";
        MathApp.encodedStrings[785] = " Linhas";
        MathApp.encodedStrings[786] = "Linha";
        MathApp.encodedStrings[787] = "Linha";
        MathApp.encodedStrings[788] = "Tri\u00E2ngulo";
        MathApp.encodedStrings[789] = "Quadilateral";
        MathApp.encodedStrings[790] = "Pent\u00E1gono";
        MathApp.encodedStrings[791] = "Hex\u00E1gono";
        MathApp.encodedStrings[792] = "Pol\u00EDgono";
        MathApp.encodedStrings[793] = " e";
        // Slots 795 to 803 label position and rotation fields. Slots 799 to 802 are " X", " Y", "
        // X", " Y", each with a leading space so they can follow another label.
        MathApp.encodedStrings[794] = " Curvers";
        MathApp.encodedStrings[795] = "Posi\u00E7\u00E3o";
        MathApp.encodedStrings[796] = "Rota\u00E7\u00E3o";
        MathApp.encodedStrings[797] = "X superior esquerdo";
        MathApp.encodedStrings[798] = "Rota\u00E7\u00E3o";
        MathApp.encodedStrings[799] = " X";
        MathApp.encodedStrings[800] = " Y";
        MathApp.encodedStrings[801] = " X";
        MathApp.encodedStrings[802] = " Y";
        MathApp.encodedStrings[803] = "Posi\u00E7\u00E3o";
        MathApp.encodedStrings[804] = "Propriedades somente leitura";
        MathApp.encodedStrings[805] = "\u00C2ngulo inicial";
        MathApp.encodedStrings[806] = "\u00C2ngulo de varredura";
        MathApp.encodedStrings[807] = "Raio";
        MathApp.encodedStrings[808] = "\u00C2ngulo inicial";
        MathApp.encodedStrings[809] = "\u00C2ngulo de varredura";
        MathApp.encodedStrings[810] = "Propriedades somente leitura";
        MathApp.encodedStrings[811] = "Centro";
        MathApp.encodedStrings[812] = "Raio";
        MathApp.encodedStrings[813] = "Centro";
        MathApp.encodedStrings[814] = "Raio X";
        MathApp.encodedStrings[815] = "Raio Y";
        MathApp.encodedStrings[816] = "\u00C2ngulo inicial";
        MathApp.encodedStrings[817] = "\u00C2ngulo de varredura";
        MathApp.encodedStrings[818] = "Rota\u00E7\u00E3o";
        MathApp.encodedStrings[819] = "Desenho Livre. Sem propriedades edit\u00E1veis";
        MathApp.encodedStrings[820] = "Preencher";
        MathApp.encodedStrings[821] = "Vetor";
        MathApp.encodedStrings[822] = "Posi\u00E7\u00E3o";
        MathApp.encodedStrings[823] = "Sem propriedades edit\u00E1veis";
        MathApp.encodedStrings[824] = "Tipo de plotagem";
        MathApp.encodedStrings[825] = "Marcadores";
        MathApp.encodedStrings[826] = "Raz\u00E3o de comprimento";
        MathApp.encodedStrings[827] = "Raz\u00E3o de comprimento";
        MathApp.encodedStrings[828] = "Raz\u00E3o de Divis\u00E3o";
        MathApp.encodedStrings[829] = "Sem propriedades edit\u00E1veis";
        MathApp.encodedStrings[830] = "Posi\u00E7\u00E3o";
        MathApp.encodedStrings[831] = "comprimento";
        MathApp.encodedStrings[832] = "Alinhamento ao centro";
        MathApp.encodedStrings[833] = "comprimento";
        MathApp.encodedStrings[834] = "Dist perpendicular";
        MathApp.encodedStrings[835] = "Dist. Paralela";
        MathApp.encodedStrings[836] = "Posi\u00E7\u00E3o da Barra";
        MathApp.encodedStrings[837] = "Propriedades somente leitura";
        MathApp.encodedStrings[838] = "Ponto";
        // Slot 842 is shown for an empty drawing. Slots 843 and 844 cover multiple shapes selected
        // and no shape selected.
        MathApp.encodedStrings[839] = "Ponto";
        MathApp.encodedStrings[840] = "PRK";
        MathApp.encodedStrings[841] = "ERRO";
        MathApp.encodedStrings[842] = "A tela est\u00E1 vazia. Use INSERT para adicionar forma da biblioteca para desenhar polilinhas \u00E0 m\u00E3o livre.";
        MathApp.encodedStrings[843] = "V\u00E1rias formas selecionadas.";
        MathApp.encodedStrings[844] = "Nenhuma forma selecionada. Toque no t\u00EDtulo da forma no lado esquerdo para exibir/editar propriedades";
        MathApp.encodedStrings[845] = "PRK";
        MathApp.encodedStrings[846] = "ERRO";
        MathApp.encodedStrings[847] = "Xxx";
        MathApp.encodedStrings[848] = "Ver mais recentes";
        MathApp.encodedStrings[849] = "ABCD";
        MathApp.encodedStrings[850] = "Ver mais antigos";
        MathApp.encodedStrings[851] = "Login necess\u00E1rio";
        MathApp.encodedStrings[852] = "Por favor, crie um ID de usu\u00E1rio para fazer perguntas ou responder \u00E0s perguntas de outras pessoas.";
        MathApp.encodedStrings[853] = "Mostrar respostas/coment\u00E1rios";
        MathApp.encodedStrings[854] = "Ocultar respostas/coment\u00E1rios";
        MathApp.encodedStrings[855] = "Por favor confirme";
        MathApp.encodedStrings[856] = "Voc\u00EA quer deletar?";
        MathApp.encodedStrings[857] = "Insira coment\u00E1rios em texto simples - voc\u00EA tamb\u00E9m pode adicionar hiperlinks como https://www.example.com";
        MathApp.encodedStrings[858] = "Digite o nome do arquivo";
        String[] encodedStringsIndex4 = MathApp.encodedStrings;
        // Same run-time construction as slot 335, written through its own local alias.
        encodedStringsIndex4[859] = new StringBuilder().append("Falha ao compartilhar. Abra novamente o \u00FAltimo salvo e tente novamente ou compartilhe diretamente a imagem salva na pasta sdcard ").append(Environment.DIRECTORY_PICTURES).append("/mathnotes.").toString();
        MathApp.encodedStrings[860] = "Est\u00E1 bem";
        MathApp.encodedStrings[861] = "texto/simples";
        String[] encodedStringsIndex5 = MathApp.encodedStrings;
        // Fifth copy of the computed share-failure message; all copies depend only on
        // Environment.DIRECTORY_PICTURES.
        encodedStringsIndex5[862] = new StringBuilder().append("Falha ao compartilhar. Abra novamente o \u00FAltimo salvo e tente novamente ou compartilhe diretamente a imagem salva na pasta sdcard ").append(Environment.DIRECTORY_PICTURES).append("/mathnotes.").toString();
        MathApp.encodedStrings[863] = "Est\u00E1 bem";
        MathApp.encodedStrings[864] = "Falha ao salvar mensagem";
        MathApp.encodedStrings[865] = "Salvo com sucesso";
        MathApp.encodedStrings[866] = "EU IRIA";
        MathApp.encodedStrings[867] = "Solicitar Solu\u00E7\u00E3o";
        MathApp.encodedStrings[868] = "Postar no f\u00F3rum";
        MathApp.encodedStrings[869] = "Ver f\u00F3rum";
        MathApp.encodedStrings[870] = "nome";
        MathApp.encodedStrings[871] = "Sinalizar erro";
        // Slots 874 to 876 are the three answer states: correct, wrong and not attempted. Slot 876
        // has no leading spaces, unlike the similar text in slot 916.
        MathApp.encodedStrings[872] = "Ponto:";
        MathApp.encodedStrings[873] = "Quest\u00E3o";
        MathApp.encodedStrings[874] = "Corrigir";
        MathApp.encodedStrings[875] = "Errado";
        // Slots 878, 883 and 914 each hold exactly two spaces and nothing else. They add spacing
        // when appended, not visible words.
        MathApp.encodedStrings[876] = "N\u00E3o tentado";
        MathApp.encodedStrings[877] = "Quest\u00E3o";
        MathApp.encodedStrings[878] = "  ";
        MathApp.encodedStrings[879] = "Voc\u00EA n\u00E3o tentou.";
        MathApp.encodedStrings[880] = "Voc\u00EA respondeu";
        MathApp.encodedStrings[881] = "Verdadeiro";
        MathApp.encodedStrings[882] = "Falso";
        MathApp.encodedStrings[883] = "  ";
        MathApp.encodedStrings[884] = "N\u00E3o dispon\u00EDvel - ser\u00E1 corrigido em breve";
        MathApp.encodedStrings[885] = "Resposta correta";
        MathApp.encodedStrings[886] = "Verdadeiro";
        MathApp.encodedStrings[887] = "Falso";
        MathApp.encodedStrings[888] = "Dica de solu\u00E7\u00E3o";
        MathApp.encodedStrings[889] = "J\u00E1 na primeira pergunta";
        MathApp.encodedStrings[890] = "J\u00E1 na \u00FAltima pergunta";
        MathApp.encodedStrings[891] = "Est\u00E1 bem";
        // Slots 892 to 895 form two pairs of "Questão" and " do", where the leading space
        // separates the word from a number placed before it.
        MathApp.encodedStrings[892] = "Quest\u00E3o";
        MathApp.encodedStrings[893] = " do";
        MathApp.encodedStrings[894] = "Quest\u00E3o";
        MathApp.encodedStrings[895] = " do";
        MathApp.encodedStrings[896] = " (V\u00E1rias op\u00E7\u00F5es corretas)";
        MathApp.encodedStrings[897] = "Falso";
        MathApp.encodedStrings[898] = "Verdadeiro";
        MathApp.encodedStrings[899] = "Digite a resposta num\u00E9rica";
        MathApp.encodedStrings[900] = "Pergunta postada no f\u00F3rum de matem\u00E1tica";
        MathApp.encodedStrings[901] = "Falhou. Por favor, tente novamente";
        MathApp.encodedStrings[902] = "Obrigado. N\u00F3s revisaremos esta quest\u00E3o.";
        MathApp.encodedStrings[903] = "Falhou. Por favor, tente novamente";
        MathApp.encodedStrings[904] = "Solicita\u00E7\u00E3o enviada para solu\u00E7\u00E3o.";
        MathApp.encodedStrings[905] = "Falhou. Por favor, tente novamente";
        // "quizid" is stored untranslated in two adjacent slots, 908 and 909.
        MathApp.encodedStrings[906] = "Sucesso";
        MathApp.encodedStrings[907] = "Falhou. Por favor, tente novamente";
        MathApp.encodedStrings[908] = "quizid";
        MathApp.encodedStrings[909] = "quizid";
        MathApp.encodedStrings[910] = "Baixando";
        MathApp.encodedStrings[911] = "Por favor, espere...";
        MathApp.encodedStrings[912] = "Question\u00E1rios Dispon\u00EDveis";
        MathApp.encodedStrings[913] = "Question\u00E1rio";
        // Slot 916 starts with two spaces, so joined after slot 915 with nothing in between it
        // reads "Questionário  Não tentado".
        MathApp.encodedStrings[914] = "  ";
        MathApp.encodedStrings[915] = "Question\u00E1rio";
        MathApp.encodedStrings[916] = "  N\u00E3o tentado";
        MathApp.encodedStrings[917] = "Baixando";
        MathApp.encodedStrings[918] = "Por favor, espere...";
        MathApp.encodedStrings[919] = "Testes Dispon\u00EDveis";
        MathApp.encodedStrings[920] = "T\u00F3picos Dispon\u00EDveis";
        MathApp.encodedStrings[921] = "Baixando";
        MathApp.encodedStrings[922] = "Por favor, espere...";
        MathApp.encodedStrings[923] = "Matem\u00E1ticas";
        MathApp.encodedStrings[924] = "Ver mais recentes";
        MathApp.encodedStrings[925] = "Ver mais antigos";
        MathApp.encodedStrings[926] = "Voc\u00EA n\u00E3o salvou nenhuma equa\u00E7\u00E3o. \nToque para ver a ajuda. \nToque no \u00EDcone + acima para come\u00E7ar a escrever";
        MathApp.encodedStrings[927] = "https://www.mathnotes.example/equationeditorhelp.html";
        MathApp.encodedStrings[928] = "Escolha o tema";
        MathApp.encodedStrings[929] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[930] = "Digite o nome do t\u00F3pico";
        MathApp.encodedStrings[931] = "Por favor confirme";
        MathApp.encodedStrings[932] = "Voc\u00EA quer deletar?";
        MathApp.encodedStrings[933] = "Processando no Servidor";
        MathApp.encodedStrings[934] = "O conte\u00FAdo ser\u00E1 enviado ao servidor para an\u00E1lise. Voc\u00EA deseja continuar?";
        MathApp.encodedStrings[935] = "Digite o nome do arquivo";
        String[] encodedStringsIndex6 = MathApp.encodedStrings;
        // Sixth and last copy of the computed share-failure message, built the same way as slot
        // 335.
        encodedStringsIndex6[936] = new StringBuilder().append("Falha ao compartilhar. Abra novamente o \u00FAltimo salvo e tente novamente ou compartilhe diretamente a imagem salva na pasta sdcard ").append(Environment.DIRECTORY_PICTURES).append("/mathnotes.").toString();
        MathApp.encodedStrings[937] = "Est\u00E1 bem";
        MathApp.encodedStrings[938] = "EU IRIA";
        // Slots 939, 940 and 941 hold only spaces: three, four, and a long run. Their lengths are
        // the only thing they carry, so changing how many spaces they contain changes the spacing
        // wherever they are used.
        MathApp.encodedStrings[939] = "   ";
        MathApp.encodedStrings[940] = "    ";
        MathApp.encodedStrings[941] = "                                                    ";
        MathApp.encodedStrings[942] = "Est\u00E1 bem";
        MathApp.encodedStrings[943] = "Permiss\u00E3o necess\u00E1ria";
        MathApp.encodedStrings[944] = "Este aplicativo precisa de permiss\u00E3o de grava\u00E7\u00E3o para armazenamento para salvar equa\u00E7\u00F5es como imagens. Pressione OK e conceda permiss\u00E3o.";
        MathApp.encodedStrings[945] = "Est\u00E1 bem";
        MathApp.encodedStrings[946] = "Pasta para Cima";
        MathApp.encodedStrings[947] = "Criar nova pasta";
        // The same save confirmation is written at slots 948, 950 and 951. The folder named in it
        // is plain text and is not derived from Environment.DIRECTORY_PICTURES the way the share
        // messages are.
        MathApp.encodedStrings[948] = "Imagem salva em /Pictures/mathnotes/";
        MathApp.encodedStrings[949] = "ERRO AO SALVAR ARQUIVO";
        MathApp.encodedStrings[950] = "Imagem salva em /Pictures/mathnotes/";
        MathApp.encodedStrings[951] = "Imagem salva em /Pictures/mathnotes/";
        MathApp.encodedStrings[952] = "Fora da mem\u00F3ria";
        MathApp.encodedStrings[953] = "Fora da mem\u00F3ria. Insira quebras de p\u00E1gina para dividir a imagem em v\u00E1rios arquivos}?";
        MathApp.encodedStrings[954] = "Permiss\u00E3o necess\u00E1ria";
        MathApp.encodedStrings[955] = "Falha ao salvar o arquivo. Por favor, conceda permiss\u00E3o para leitura/grava\u00E7\u00E3o para sdcard";
        MathApp.encodedStrings[956] = "Est\u00E1 bem";
        // Slots 957 and 958 are the final writes. Since 958 is the highest index stored, the table
        // must have room for at least 959 entries for the method to finish without an exception.
        MathApp.encodedStrings[957] = "Upgrade Premium necess\u00E1rio";
        MathApp.encodedStrings[958] = "Voc\u00EA deseja atualizar para premium?";
    }
}
