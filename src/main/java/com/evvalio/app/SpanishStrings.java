/*
 * Loads a fixed table of Spanish interface text into a shared array. A single static method steps
 * a running index upward from zero and stores one literal in each slot of the array referenced by
 * MathApp.encodedStrings. Nothing labels an entry except its position in the sequence, so the
 * order of the assignments is the contract between this loader and whatever reads the table. The
 * method has no storage of its own: the array must already exist and be long enough before it
 * runs, and the text is in place only after it returns. The entries mix full messages, HTML
 * fragments meant to be joined in sequence, short labels, runs of spaces and untranslated tokens.
 */
package com.evvalio.app;

/**
 * Declared abstract, so it cannot be created with new. It has no fields, and its only member is
 * the static loader below, which callers reach through the class name.
 */
abstract public class SpanishStrings {

	/**
	 * Package-private and static, so only code in com.evvalio.app can call it, and it needs no
	 * instance. It returns nothing; its whole effect is 959 assignments into the shared array,
	 * covering slots 0 through 958. Each call starts i again at zero and stores the same literals,
	 * so a second call leaves the table as the first call did. It also replaces any text that
	 * other code placed in those slots in the meantime. Slots from 959 upward are not touched.
	 */
	static void initStrings() {

		// Only the reference is copied, so every write below changes the array that MathApp holds.
		// The field is read once, here: if it were reassigned while this method runs, the
		// remaining writes would still go to the earlier array. A null field makes the first store
		// throw NullPointerException. The array needs at least 959 elements. With, say, 900, the
		// 901st store throws ArrayIndexOutOfBoundsException after slots 0 to 899 are filled, and
		// the remaining entries are never stored.
		String encodedStrings[] = MathApp.encodedStrings;
		// entries are filled in index order; callers look them up by position
		int i = 0;

		//// Spanish Strings /////////////////

		encodedStrings[i++] = "Utilice INSERTAR DIBUJO de la barra lateral OPCIONES DE LÍNEA Y MATRIZ para insertar el dibujo. \nPuede eliminar el lienzo de dibujo utilizando la opción DELETE_LINE de la barra lateral OPCIONES DE LÍNEA Y MATRIZ";

		// This entry fills slot 1, because the one before it took slot 0. Each assignment reads i
		// and then increments it, so the n-th assignment, counting from one, fills slot n-1.
		// Adding or removing a single line anywhere shifts every later string by one slot, and
		// every later lookup would then get its neighbour's text.
		encodedStrings[i++] = "Resultado";
		// Short labels like this recur many times below, each copy in a slot of its own. Merging
		// the repeats into one entry would renumber everything after the first copy removed.
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Nada que salvar.";
		// Success and failure messages alternate here in separate slots. Equal wording elsewhere
		// in the table does not let two of them share a position.
		encodedStrings[i++] = "La copia de seguridad de la ecuación se completó con éxito.";
		encodedStrings[i++] = "No se pudo guardar el archivo";
		encodedStrings[i++] = "Copia de seguridad de formas completada con éxito.";
		// Entries from here carry HTML tags such as <B>, <BR> and <FONT COLOR=...>. A tag opened
		// in one entry is closed only in a later one, so these pieces form balanced markup only
		// when joined in the order they are stored.
		encodedStrings[i++] = "<B> Copia de seguridad: </B> Exporte todas las ecuaciones guardadas a un solo archivo para la copia de seguridad. <BR>";
		encodedStrings[i++] = " Toda la ecuación guardada se escribirá en el archivo <BR>";
		// Opens a red, bold span that only the following entry closes with its </FONT> and </B>.
		// The identical opening string two entries later is stored in a separate slot.
		encodedStrings[i++] = "<FONT COLOR= RED> <B>";
		encodedStrings[i++] = "</FONT> </B> <BR> Todas las formas guardadas se escribirán en el archivo <BR>";
		encodedStrings[i++] = "<FONT COLOR= RED> <B>";
		// The folder path is only wording inside the message. This method writes no files, so
		// editing the path changes what the user reads and nothing else done here.
		encodedStrings[i++] = "</B> <BR> </FONT> en la carpeta sdcard <FONT COLOR = RED> /mathnotes/maths </FONT> <BR> <BR>";
		encodedStrings[i++] = "<B> Importar: </B> la ecuación de importación guardada anteriormente mediante las opciones de copia de seguridad. <BR>";
		encodedStrings[i++] = "Importar mantendrá la ecuación/formas existentes en la aplicación y agregará nuevas ecuaciones/formas de archivos <BR>";
		encodedStrings[i++] = "<FONT COLOR=RED><B>";
		encodedStrings[i++] = "<BR>";
		// Closes the bold and font tags, then opens a red font that this entry leaves open. The
		// next entry supplies the matching </FONT> and a line break.
		encodedStrings[i++] = "</B> <BR> </FONT> de la carpeta sdcard <FONT COLOR = RED> /mathnotes/maths";
		encodedStrings[i++] = "</FONT> <BR>";
		encodedStrings[i++] = "Las ecuaciones/formas duplicadas no se volverán a importar.";
		encodedStrings[i++] = "Archivo";
        // Same form as its neighbours despite the different indentation; it fills slot 21. Its
        // leading space, like those in many later fragments, is part of the stored value and
        // separates words once fragments are joined.
        encodedStrings[i++] = " y";
		encodedStrings[i++] = " ya existe. ¿Sobrescribir?";
		encodedStrings[i++] = "El archivo existe";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Cancelar";
		// Values are stored exactly, with no trimming, so the trailing colon here and the leading
		// spaces of the two entries after it stay part of the text.
		encodedStrings[i++] = "Ecuaciones completadas. Total:";
		encodedStrings[i++] = " Error de análisis fallido:";
		encodedStrings[i++] = " Duplicados ignorados:";
		// The same opening words are stored again three entries further on. Each copy is followed
		// by a different continuation: one ends at the sdcard folder, the other names a full
		// folder path.
		encodedStrings[i++] = "Compruebe si el archivo";
		encodedStrings[i++] = " está presente en la carpeta sdcard. No se pudo importar";
		encodedStrings[i++] = "Formas guardadas importadas con éxito.";
		encodedStrings[i++] = "Compruebe si el archivo";
		encodedStrings[i++] = " está presente en la carpeta sdcard /mathnotes/maths/. No se pudo importar";
		// Slot 34 starts a sign-in group: a title, a wait message, an error title and its detail,
		// in that order.
		encodedStrings[i++] = "Iniciando sesión";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "Error de inicio de sesion";
		encodedStrings[i++] = "Credenciales incorrectas";
		// Identifier-like tokens such as this one, and later 'changepasswd', 'quizid' and 'notif',
		// sit untranslated among the prose. Whatever reads these slots sees the exact characters,
		// so altering a token changes what that reader gets, just as with a message.
		encodedStrings[i++] = "regId";
		encodedStrings[i++] = "version de aplicacion";
		// Slot 40 opens a run of navigation and topic labels. 'Casa' here and the copy a little
		// further on are distinct slots.
		encodedStrings[i++] = "Escribir nueva ecuación";
		encodedStrings[i++] = "Preguntas y respuestas";
		encodedStrings[i++] = "Hacer una pregunta";
		encodedStrings[i++] = "Casa";
		encodedStrings[i++] = "ninguna";
		encodedStrings[i++] = "Todos los temas";
		encodedStrings[i++] = "Salvado:";
		encodedStrings[i++] = "Fórmula";
		encodedStrings[i++] = "Fórmula:";
		// 'cosecha' and 'cierto' form a pair that recurs as the same two entries further down, and
		// each pair keeps its own slots.
		encodedStrings[i++] = "cosecha";
		encodedStrings[i++] = "cierto";
		encodedStrings[i++] = "¡su dispositivo no admite la acción de recorte!";
		encodedStrings[i++] = "Enviar nueva pregunta";
		encodedStrings[i++] = "Agregar como respuesta";
		encodedStrings[i++] = "Agregar como comentario";
		encodedStrings[i++] = "Agregar como comentario";
		encodedStrings[i++] = "Enviar";
		// 'PRK' is stored untranslated and appears again at several later slots. Each occurrence
		// is independent of the others.
		encodedStrings[i++] = "PRK";
		encodedStrings[i++] = "NOMBRE DEL ARCHIVO";
		encodedStrings[i++] = "tmp1";
		encodedStrings[i++] = "No se pudo abrir la imagen. Por favor, intenta de nuevo";
		encodedStrings[i++] = "Prueba con una imagen más pequeña. No hay memoria para decodificar";
		encodedStrings[i++] = "Registrarse";
		encodedStrings[i++] = "Casa";
		encodedStrings[i++] = "Iniciar sesión necesario";
		encodedStrings[i++] = "Debe iniciar sesión para utilizar esta función";
		encodedStrings[i++] = "Ordenar por fecha de modificación";
		encodedStrings[i++] = "Ordenar por fecha de creación";
		encodedStrings[i++] = "Mostrar todas las ecuaciones";
		encodedStrings[i++] = "Mostrar predeterminado";
		encodedStrings[i++] = "Información";
		encodedStrings[i++] = "Mostrar todo de una vez llevará algún tiempo. Presione OK y espere.";
		// 'Elegir tema' followed by two identical prompts forms a three-entry group that appears
		// several times in the table. Within each group the two prompts are distinct slots even
		// though their text matches.
		encodedStrings[i++] = "Elegir tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Elegir tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Mostrar publicaciones a todos";
		encodedStrings[i++] = "Tema seleccionado:";
		encodedStrings[i++] = "Mostrar todas las respuestas/comentarios";
		encodedStrings[i++] = "Ordenar por ID de pregunta";
		encodedStrings[i++] = "Ir a ID de pregunta:";
		encodedStrings[i++] = "Ir a ID de pregunta";
		// Slot 84. Display-filter labels and input-check messages follow, including the
		// two-character minimum notice, which is only text here; this method enforces no length.
		encodedStrings[i++] = "Mostrar todas las preguntas";
		encodedStrings[i++] = "Muestra la publicación del usuario:";
		encodedStrings[i++] = "Borrar Mostrar solo marcadores";
		encodedStrings[i++] = "Se seleccionó un ID de pregunta no válido";
		encodedStrings[i++] = "Ingrese completo o parte del nombre de usuario";
		encodedStrings[i++] = "Especifique al menos dos caracteres";
		encodedStrings[i++] = "entrada inválida";
		encodedStrings[i++] = "Notificaciones";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		// Three subject names. The same three appear again later as a separate block, so editing
		// one block leaves the other unchanged.
		encodedStrings[i++] = "Matemáticas";
		encodedStrings[i++] = "Física";
		encodedStrings[i++] = "Química";
		encodedStrings[i++] = "Elegir tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Registrarse";
		encodedStrings[i++] = "Error";
		// Error title and detail occupy adjacent slots, followed by the sign-in-required pair,
		// which is stored again later more than once.
		encodedStrings[i++] = "Se produjo un error mientras se cargaba el formulario. Por favor, inténtelo de nuevo más tarde";
		encodedStrings[i++] = "Iniciar sesión necesario";
		encodedStrings[i++] = "Debes iniciar sesión para usar esta función";
		// A help-page address stored like any message. A reader finds it by its slot, so the
		// address text can change but its position must stay.
		encodedStrings[i++] = "https://www.mathnotes.example/forumhelp.html";
		encodedStrings[i++] = "Confirmar cierre de sesión";
		encodedStrings[i++] = "¿Quieres cerrar sesión?";
		encodedStrings[i++] = "Chapoteo";
		encodedStrings[i++] = "Ahorro";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "ÉXITO";
		encodedStrings[i++] = "Ha fallado";
		encodedStrings[i++] = "Vuelva a intentarlo después de un tiempo";
		encodedStrings[i++] = "Imagen de perfil actualizada";
		encodedStrings[i++] = "cosecha";
		encodedStrings[i++] = "cierto";
		encodedStrings[i++] = "¡su dispositivo no admite la acción de recorte!";
		encodedStrings[i++] = "Usar como perfil";
		encodedStrings[i++] = "No se pudo abrir la imagen. Por favor, intenta de nuevo";
		encodedStrings[i++] = "Prueba con una imagen más pequeña. No hay memoria para decodificar";
		encodedStrings[i++] = "No se pudo abrir la imagen. Por favor, intenta de nuevo";
		encodedStrings[i++] = "Prueba con una imagen más pequeña. No hay memoria para decodificar";
		// Slot 123 begins the settings texts: section headings, option names and their
		// explanations, interleaved in the order stored.
		encodedStrings[i++] = "Configuraciones";
		encodedStrings[i++] = "Ajustes de perfil";
		encodedStrings[i++] = "Foto de perfil";
		encodedStrings[i++] = "Puede configurar una imagen de perfil preferida para que se muestre junto con su publicación en el foro. Esto será visible públicamente";
		encodedStrings[i++] = "Guardar foto de perfil";
		encodedStrings[i++] = "Nada seleccionado";
		encodedStrings[i++] = "Toque en la imagen para seleccionar un nuevo perfil antes de guardar la foto del perfil";
		encodedStrings[i++] = "Configuración del editor";
		encodedStrings[i++] = "Tamaño de fuente predeterminado";
		encodedStrings[i++] = "Este parámetro especifica el tamaño predeterminado del texto cuando usa el editor.";
		encodedStrings[i++] = "Itálico";
		encodedStrings[i++] = "Normal";
		encodedStrings[i++] = "Estilo de fuente predeterminado";
		encodedStrings[i++] = "Este parámetro especifica el estilo de texto predeterminado. Debe seleccionar cursiva (si escribe más matemáticas) o normal (si sus trabajos de matemáticas contienen más texto)";
		// Disable and enable labels come in pairs, disable first. The pair recurs several times,
		// twice back to back here, and each pair takes two fresh slots.
		encodedStrings[i++] = "Inhabilitar";
		encodedStrings[i++] = "Habilitar";
		encodedStrings[i++] = "Usar número persa";
		encodedStrings[i++] = "Habilite esto para usar los números persas en la página principal.";
		encodedStrings[i++] = "Inhabilitar";
		encodedStrings[i++] = "Habilitar";
		encodedStrings[i++] = "Inhabilitar";
		encodedStrings[i++] = "Habilitar";
		encodedStrings[i++] = "Ajustar texto";
		encodedStrings[i++] = "Habilite esta opción para ajustar automáticamente el texto cuando el ancho de línea exceda el ancho de pantalla.";
		encodedStrings[i++] = "Envolver ecuación matemática";
		encodedStrings[i++] = "Habilite esta opción para ajustar automáticamente el texto, incluidas las construcciones matemáticas, cuando el ancho de línea exceda el ancho de la pantalla.";
		encodedStrings[i++] = "Guardar la configuración del editor";
		// This success title and confirmation pair is repeated a dozen entries later for the forum
		// preferences; the two copies are separate slots.
		encodedStrings[i++] = "Éxito";
		encodedStrings[i++] = "Configuración guardada correctamente";
		encodedStrings[i++] = "Preferencias del foro";
		encodedStrings[i++] = "Inhabilitar";
		encodedStrings[i++] = "Habilitar";
		encodedStrings[i++] = "Tamaño de fuente para el foro";
		encodedStrings[i++] = "Habilite esta opción para usar el mismo tamaño de fuente que el editor predeterminado para ver publicaciones en foros";
		encodedStrings[i++] = "Inhabilitar";
		encodedStrings[i++] = "Habilitar";
		encodedStrings[i++] = "Iniciar en el foro de preguntas y respuestas";
		encodedStrings[i++] = "Habilite esta opción para usar la pantalla de inicio de inicio en el foro de preguntas y respuestas";
		encodedStrings[i++] = "Guardar preferencia de foro";
		encodedStrings[i++] = "Éxito";
		encodedStrings[i++] = "Configuración guardada correctamente";
		// Slot 164. Password texts follow, with the 'changepasswd' token stored once here and
		// again a little later.
		encodedStrings[i++] = "Contraseña";
		encodedStrings[i++] = "Cambia la contraseña";
		encodedStrings[i++] = "changepasswd";
		encodedStrings[i++] = "Chapoteo";
		encodedStrings[i++] = "De acuerdo";
		encodedStrings[i++] = "Discrepar";
		// The source escape \\ yields a one-character string holding a single backslash.
		encodedStrings[i++] = "\\";
		encodedStrings[i++] = "Procesando";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "Ha fallado";
		encodedStrings[i++] = "Este nombre de usuario ya está tomado. Seleccione un nombre de usuario diferente";
		encodedStrings[i++] = "Ha fallado";
		encodedStrings[i++] = "Error de inicio de sesion";
		encodedStrings[i++] = "changepasswd";
		encodedStrings[i++] = "Nueva contraseña";
		encodedStrings[i++] = "Cambia la contraseña";
		// 'tonto' here and 'TONTO' further down differ in case, so they are two different strings
		// at two slots.
		encodedStrings[i++] = "tonto";
		encodedStrings[i++] = "Parametro invalido";
		// The characters listed in this message are only shown to the user; this method checks no
		// input.
		encodedStrings[i++] = "No utilice &, =, +, /caracteres en el campo de nombre de usuario/contraseña.";
		encodedStrings[i++] = "Parametro invalido";
		encodedStrings[i++] = "Ingrese una identificación de correo electrónico válida";
		encodedStrings[i++] = "Parametro invalido";
		encodedStrings[i++] = "La contraseña y las contraseñas reingresadas no coinciden";
		encodedStrings[i++] = "Chapoteo";
		// A String, not a number: '2.220' and '2.22' would be different values, and nothing here
		// parses it.
		encodedStrings[i++] = "2.220";
		encodedStrings[i++] = "Versión";
		encodedStrings[i++] = "Versión 1.0";
		encodedStrings[i++] = "Ha fallado. Inténtalo de nuevo.";
		encodedStrings[i++] = "cheque";
		encodedStrings[i++] = "cheque";
		encodedStrings[i++] = "Ha fallado. Inténtalo de nuevo.";
		// Slot 195. Several failure messages here differ only in wording or case, such as 'Ha
		// fallado' and 'HA FALLADO', and each is a separate value.
		encodedStrings[i++] = "Falló por favor intente nuevamente";
		encodedStrings[i++] = "ÉXITO";
		encodedStrings[i++] = "Ha fallado";
		encodedStrings[i++] = "HA FALLADO";
		encodedStrings[i++] = "TONTO";
		encodedStrings[i++] = "VO";
		encodedStrings[i++] = "Ha fallado. Inténtalo de nuevo.";
		encodedStrings[i++] = "No se pudo actualizar la pantalla. Porfavor refresca";
		// Start of 19 consecutive chemistry topic names, kept in the order written here.
		encodedStrings[i++] = "Estructura atomica";
		encodedStrings[i++] = "Estados de materia";
		encodedStrings[i++] = "Termodinámica";
		encodedStrings[i++] = "Equilibrio químico";
		encodedStrings[i++] = "Equilibrio iónico";
		encodedStrings[i++] = "De Estado sólido";
		encodedStrings[i++] = "Soluciones";
		encodedStrings[i++] = "Reacciones redox";
		encodedStrings[i++] = "Electroquímica";
		encodedStrings[i++] = "Cinética química";
		encodedStrings[i++] = "Química de superficie";
		encodedStrings[i++] = "Tabla periódica";
		encodedStrings[i++] = "Enlace químico";
		encodedStrings[i++] = "Hidrógeno";
		encodedStrings[i++] = "s Elementos de bloque";
		encodedStrings[i++] = "p Elementos de bloque";
		encodedStrings[i++] = "Elementos de bloque dyf";
		encodedStrings[i++] = "Química Orgánica";
		encodedStrings[i++] = "Estequiometria";
		// Slot 222 starts a four-entry template made of an opening brace and labels that carry
		// their own opening single quotes. None of these is closed within the four entries.
		// Spacing is exact: ', id =' stops right at the '=' sign.
		encodedStrings[i++] = "MathFile {";
		encodedStrings[i++] = "padre = '";
		encodedStrings[i++] = ", id =";
		encodedStrings[i++] = ", topic = '";
		// 'Ninguna' precedes 22 mathematics topic names ending with 'Otros'. The two 'DESCONOCIDO'
		// entries after them are separate slots with equal text.
		encodedStrings[i++] = "Ninguna";
		encodedStrings[i++] = "Álgebra";
		encodedStrings[i++] = "Aritmética";
		encodedStrings[i++] = "Medición";
		encodedStrings[i++] = "Matrices y determinantes";
		encodedStrings[i++] = "Logaritmos";
		encodedStrings[i++] = "Permutación y combinación";
		encodedStrings[i++] = "Trigonometría";
		encodedStrings[i++] = "Geometría coordinada";
		encodedStrings[i++] = "Relación y funciones";
		encodedStrings[i++] = "Limites";
		encodedStrings[i++] = "Diferenciación";
		encodedStrings[i++] = "Integración";
		encodedStrings[i++] = "Vector";
		encodedStrings[i++] = "Probabilidades y estadísticas";
		encodedStrings[i++] = "Teoría de conjuntos";
		encodedStrings[i++] = "Cálculo vectorial";
		encodedStrings[i++] = "Lógica";
		encodedStrings[i++] = "Teoría de los números";
		encodedStrings[i++] = "Ecuación diferencial";
		encodedStrings[i++] = "Investigación de Operaciones";
		encodedStrings[i++] = "Geometría";
		encodedStrings[i++] = "Otros";
		encodedStrings[i++] = "DESCONOCIDO";
		encodedStrings[i++] = "DESCONOCIDO";
		// Twelve physics topic names fill consecutive slots.
		encodedStrings[i++] = "Mecánica";
		encodedStrings[i++] = "Calor y Teromdinámica";
		encodedStrings[i++] = "Oscilación y ondas";
		encodedStrings[i++] = "Propiedades de la materia";
		encodedStrings[i++] = "Gravitación";
		encodedStrings[i++] = "Electrostática";
		encodedStrings[i++] = "Circuitos y corriente eléctrica";
		encodedStrings[i++] = "Efecto magnetico";
		encodedStrings[i++] = "Óptica";
		encodedStrings[i++] = "Física moderna";
		encodedStrings[i++] = "Semiconductores";
		encodedStrings[i++] = "Comunicación de señales";
		// Slot 263. Notification texts follow: two message leads, an unknown-message fallback and
		// a generic title.
		encodedStrings[i++] = "Nuevas respuestas o comentarios sobre la identificación de la pregunta:";
		encodedStrings[i++] = "Su solución de solicitud en el cuestionario está disponible:";
		encodedStrings[i++] = "Mensaje desconocido";
		encodedStrings[i++] = "Mensaje";
		// Three label fragments, each ending at '='. The last two begin with a space, and the text
		// is kept exactly as written.
		encodedStrings[i++] = "ts =";
		encodedStrings[i++] = " mensaje =";
		encodedStrings[i++] = " tipo =";
		encodedStrings[i++] = "GCMNotificationIntentService";
		// 'regId' and 'version de aplicacion' repeat the pair stored near the start of the table,
		// each copy in its own slot.
		encodedStrings[i++] = "regId";
		encodedStrings[i++] = "version de aplicacion";
		encodedStrings[i++] = "Dispositivo registrado, ID de registro =";
		encodedStrings[i++] = "notif";
		encodedStrings[i++] = "MathEditorChannel";
		// A fragment beginning with a space and holding only a closing parenthesis; any opening
		// bracket would come from text placed before it.
		encodedStrings[i++] = " Nuevos mensajes)";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Cancelar";
		// The uppercase colour words 'BLANCO' and 'TRANSPARENTE' recur in short runs over the next
		// entries, each copy in its own slot. Case is part of the value.
		encodedStrings[i++] = "BLANCO";
		encodedStrings[i++] = "BLANCO";
		encodedStrings[i++] = "TRANSPARENTE";
		encodedStrings[i++] = "BLANCO";
		encodedStrings[i++] = "TRANSPARENTE";
		encodedStrings[i++] = " ya existe.";
		encodedStrings[i++] = "NINGUNA";
		encodedStrings[i++] = "NINGUNA";
		encodedStrings[i++] = "BLANCO";
		encodedStrings[i++] = "BLANCO";
		encodedStrings[i++] = "TRANSPARENTE";
		// Slot 290: two option titles, each followed by its one-line description.
		encodedStrings[i++] = "Alineado a la izquierda";
		encodedStrings[i++] = "alinear a la izquierda números para raíz cuadrada";
		encodedStrings[i++] = "Mostrar decimales";
		encodedStrings[i++] = "Mostrar lugares decimales para la división";
		// Ends in a newline. The next three entries continue the same explanation, and the second
		// of them also ends in '\n'. The '0.0-3.0' range is wording only; this method checks no
		// value.
		encodedStrings[i++] = "Escala de imagen (0.0-3.0 - decimal) \n";
		encodedStrings[i++] = "La resolución de pantalla de este dispositivo es";
		encodedStrings[i++] = "punto por pulgada. \n";
		encodedStrings[i++] = "Especifique un factor de escala más alto para producir una imagen de mayor DPI. Las imágenes de DPI más altas requieren más memoria y tiempo para producirse y son de mayor tamaño";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Cancelar";
		encodedStrings[i++] = "Imagen demasiado grande. Recorta y sube";
		// Enable and disable labels for the same option sit in adjacent slots, enable first. This
		// is the reverse of the settings pairs earlier.
		encodedStrings[i++] = "Habilitar recorte";
		encodedStrings[i++] = "Deshabilitar cultivo";
		encodedStrings[i++] = "Iniciar sesión necesario";
		encodedStrings[i++] = "Debe iniciar sesión para utilizar esta función";
		encodedStrings[i++] = "Iniciar sesión necesario";
		encodedStrings[i++] = "Debe iniciar sesión para utilizar esta función";
		// Labels such as 'Contestada', 'Comentado' and 'Q.' alternate with the connector ' por '.
		// The connector occurs seven times in this run, each as a separate slot, and its
		// surrounding spaces are part of it.
		encodedStrings[i++] = "Responder: ";
		encodedStrings[i++] = " por ";
		encodedStrings[i++] = " en ";
		// Opens bold text that only the next entry closes with </B>.
		encodedStrings[i++] = " <B> Me gusta: ";
		encodedStrings[i++] = "</B>";
		encodedStrings[i++] = "Contestada";
		encodedStrings[i++] = " por ";
		encodedStrings[i++] = "Comentado";
		encodedStrings[i++] = " por ";
		encodedStrings[i++] = "Comentado";
		encodedStrings[i++] = " por ";
		encodedStrings[i++] = "Revisado";
		encodedStrings[i++] = " por ";
		encodedStrings[i++] = "Q.";
		encodedStrings[i++] = " por ";
		encodedStrings[i++] = "Q.";
		encodedStrings[i++] = " por ";
		// Bare scheme prefixes, one per slot, the plain one first.
		encodedStrings[i++] = "http://";
		encodedStrings[i++] = "https://";
		// Slot 326. Labels with a leading space, such as ' Comentarios', are fragments meant to
		// follow other text.
		encodedStrings[i++] = "Toque aquí para ir a la pregunta";
		encodedStrings[i++] = " Comentarios";
		encodedStrings[i++] = " Respuestas";
		encodedStrings[i++] = "PRK";
		encodedStrings[i++] = "VOLVER Y";
		encodedStrings[i++] = "Por favor confirmar";
		encodedStrings[i++] = "¿Quieres borrar?";
		encodedStrings[i++] = "Ingrese comentarios de texto sin formato; también puede agregar hipervínculos como https://www.example.com";
		encodedStrings[i++] = "Ingrese el nombre del archivo";
		// Built with + from two literals and the platform constant Environment.DIRECTORY_PICTURES
		// into one value for one slot. The same expression appears five more times in the table,
		// each result stored in its own slot.
		encodedStrings[i++] = "No se pudo compartir. Vuelva a abrir el último guardado y vuelva a intentarlo o comparta directamente la imagen guardada en la carpeta sdcard "+android.os.Environment.DIRECTORY_PICTURES+"/mathnotes.";
		encodedStrings[i++] = "Okay";
		// Slot 337. The blank line after it does not advance i, so the next entry takes slot 338.
		encodedStrings[i++] = "Texto sin formato";

		encodedStrings[i++] = "No se pudo compartir. Vuelva a abrir el último guardado y vuelva a intentarlo o comparta directamente la imagen guardada en la carpeta sdcard "+android.os.Environment.DIRECTORY_PICTURES+"/mathnotes.";
		encodedStrings[i++] = "Okay";

		// 'CARNÉ DE IDENTIDAD' recurs twice more later, each copy in its own slot.
		encodedStrings[i++] = "CARNÉ DE IDENTIDAD";
		encodedStrings[i++] = "Descargando";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "Pregunta eliminada del foro.";
		encodedStrings[i++] = "Error al descargar. Por favor, intenta de nuevo";
		encodedStrings[i++] = "Toque para ver en el foro";
		encodedStrings[i++] = "CERCA";
		// The last-page and first-page notices sit in that order, ahead of the page and zoom
		// labels.
		encodedStrings[i++] = "Ya en la última página";
		encodedStrings[i++] = "Ya en la primera página";
		encodedStrings[i++] = "Pág. Anterior";
		encodedStrings[i++] = "Acercarse";
		encodedStrings[i++] = "Disminuir el zoom";
		encodedStrings[i++] = "Zoom 100%";
		encodedStrings[i++] = "Ajuste ancho";
		encodedStrings[i++] = "Siguiente página";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Cancelar";
		encodedStrings[i++] = "Desplazamiento vertical desactivado. Ahora puede trabajar en el dibujo.";
		encodedStrings[i++] = "PRK";
		encodedStrings[i++] = "ERROR";
		// 'PRK' and 'ERROR' just before this entry form a pair that appears again later in the
		// same order.
		encodedStrings[i++] = "Polígono cerrado. Dibujo de polilínea final";
		encodedStrings[i++] = "HECHO";
		encodedStrings[i++] = "Otros dibujos";
		encodedStrings[i++] = "Forma duplicada";
		encodedStrings[i++] = "Insertar ecuación";
		encodedStrings[i++] = "Insertar arco";
		encodedStrings[i++] = "Agregar ejes";
		encodedStrings[i++] = "Círculo de puntos";
		encodedStrings[i++] = "Sector";
		encodedStrings[i++] = "Formas guardadas";
		encodedStrings[i++] = "Insertar línea debajo";
		encodedStrings[i++] = "Insertar línea arriba";
		encodedStrings[i++] = "Eliminar línea";
		encodedStrings[i++] = "Copiar línea";
		encodedStrings[i++] = "Línea duplicada";
		encodedStrings[i++] = "Insertar dibujo";
		encodedStrings[i++] = "Insertar línea copiada";
		encodedStrings[i++] = "Insertar salto de página";
		encodedStrings[i++] = "Salir del modo de dibujo";
		encodedStrings[i++] = "BORRAR TODAS LAS LÍNEAS";
		encodedStrings[i++] = "Insertar texto sin formato";
		encodedStrings[i++] = "Insertar fila debajo";
		encodedStrings[i++] = "Insertar fila arriba";
		encodedStrings[i++] = "Borrar fila";
		encodedStrings[i++] = "Insertar columna a la derecha";
		encodedStrings[i++] = "Insertar columna a la izquierda";
		encodedStrings[i++] = "Eliminar columnas";
		encodedStrings[i++] = "Insertar separador a la derecha";
		encodedStrings[i++] = "Insertar separador a la izquierda";
		encodedStrings[i++] = "Eliminar separador a la derecha";
		encodedStrings[i++] = "Eliminar separador a la izquierda";
		encodedStrings[i++] = "Foro";
		// Slot 394. The two unsaved-changes questions differ, one mentioning drafts, and both
		// share the following save and discard labels.
		encodedStrings[i++] = "Cambios no guardados";
		encodedStrings[i++] = "¿Quieres guardar este borrador? Puede reanudar la edición desde el borrador cuando trabaje en esta pregunta más adelante.";
		encodedStrings[i++] = "¿Quieres guardar estos cambios?";
		encodedStrings[i++] = "Salvar";
		encodedStrings[i++] = "Descarte";
		// Keyboard help text in which several entries end in ' \n', so when they are joined in
		// sequence each description starts on a new line. A near-identical run with slightly
		// different wording follows later in separate slots.
		encodedStrings[i++] = "Utilice la siguiente tecla del teclado que se muestra a continuación para acceder a los símbolos.";
		encodedStrings[i++] = "Pantalla de teclas personalizables: Mantenga presionada cualquier tecla en esta pantalla para personalizar los símbolos en esta pantalla. \n";
		encodedStrings[i++] = "Letra griega";
		encodedStrings[i++] = "Los símbolos más comunes, como infinito, épsilon, etc. \n";
		encodedStrings[i++] = "Símbolos relacionales.";
		encodedStrings[i++] = "Flechas";
		encodedStrings[i++] = "Establecer símbolos de teoría";
		encodedStrings[i++] = "Símbolos varios - I";
		encodedStrings[i++] = "Símbolos varios - II";
		encodedStrings[i++] = "Acentos y grandes operadores";
		// Slot 409 opens the text-formatting menu labels: size, typeface, style, language fonts
		// and colours, each heading followed by its options.
		encodedStrings[i++] = "Tamano del texto";
		encodedStrings[i++] = "Aumenta el tamaño de la fuente";
		encodedStrings[i++] = "Disminuir el tamaño de la fuente";
		encodedStrings[i++] = "Tipografía del texto";
		encodedStrings[i++] = "Fuente de caligrafía";
		encodedStrings[i++] = "Establecer fuente de notación";
		encodedStrings[i++] = "Fuente cursiva";
		encodedStrings[i++] = "Fuente Fraktur";
		encodedStrings[i++] = "Fuente de texto predeterminada";
		encodedStrings[i++] = "Estilo de texto";
		encodedStrings[i++] = "Desactivar negrita";
		encodedStrings[i++] = "Establecer negrita (vectores)";
		encodedStrings[i++] = "Desactivar cursiva (para texto sin formato)";
		encodedStrings[i++] = "Fuente en cursiva (fot maths)";
		encodedStrings[i++] = "Subrayar";
		encodedStrings[i++] = "Soporte debajo";
		encodedStrings[i++] = "Strike Thru";
		encodedStrings[i++] = "Fuentes específicas del idioma";
		encodedStrings[i++] = "hindi";
		encodedStrings[i++] = "Bengalí";
		encodedStrings[i++] = "Oriya";
		encodedStrings[i++] = "Gujarati";
		encodedStrings[i++] = "cirílico";
		encodedStrings[i++] = "Color de fondo";
		encodedStrings[i++] = "Colores de texto";
		// Eight text-colour names fill consecutive slots after the colours heading.
		encodedStrings[i++] = "Negro";
		encodedStrings[i++] = "rojo";
		encodedStrings[i++] = "Azul";
		encodedStrings[i++] = "marrón";
		encodedStrings[i++] = "Turquesa";
		encodedStrings[i++] = "Agua";
		encodedStrings[i++] = "Blanco";
		encodedStrings[i++] = "Amarillo";
		encodedStrings[i++] = "Información";
		encodedStrings[i++] = "Toque la tecla correspondiente en el teclado para acceder a los símbolos";
		encodedStrings[i++] = "Pantalla de teclas personalizables: toque y mantenga presionada cualquier tecla en esta pantalla para personalizar los símbolos en esta pantalla. \n";
		encodedStrings[i++] = "Letra griega";
		encodedStrings[i++] = "Los símbolos más comunes, como infinito, épsilon, etc. \n";
		encodedStrings[i++] = "Símbolos relacionales.";
		encodedStrings[i++] = "Flechas";
		encodedStrings[i++] = "Establecer símbolos de teoría";
		encodedStrings[i++] = "Símbolos varios - I";
		encodedStrings[i++] = "Símbolos varios - II";
		encodedStrings[i++] = "Acentos y grandes operadores";
		encodedStrings[i++] = "Dibujo";
		// The same help-page address is stored again near the end of the table, in a separate
		// slot.
		encodedStrings[i++] = "https://www.mathnotes.example/equationeditorhelp.html";
		// Slot 455: matrix and table messages, then the insert options, each option a separate
		// label.
		encodedStrings[i++] = "Coloque el cursor dentro de la matriz para realizar esta operación";
		encodedStrings[i++] = "Insertar nueva matriz o tabla";
		encodedStrings[i++] = "Matriz";
		encodedStrings[i++] = "Determinante";
		encodedStrings[i++] = "Matriz entre paréntesis";
		encodedStrings[i++] = "Insertar tabla";
		encodedStrings[i++] = "Insertar tabla sin bordes";
		encodedStrings[i++] = "Cierre rizado corsé";
		encodedStrings[i++] = "Abrazadera rizada";
		encodedStrings[i++] = "Opciones de fila en una matriz o tabla existente";
		encodedStrings[i++] = "Opciones de columna en una matriz o tabla existente";
		encodedStrings[i++] = "Separador Optiopn";
		encodedStrings[i++] = "Tabla generada para números";
		encodedStrings[i++] = "Raíz cuadrada";
		encodedStrings[i++] = "Multiplicación védica";
		encodedStrings[i++] = "Multiplicación larga";
		encodedStrings[i++] = "División larga";
		encodedStrings[i++] = "Agregar superíndice";
		encodedStrings[i++] = "Agregar subíndice";
		encodedStrings[i++] = "Agregar límite superior (por ejemplo, suma, integral, flechas vectoriales)";
		encodedStrings[i++] = "Agregar límite inferior (por ejemplo, suma, integral)";
		encodedStrings[i++] = "Agregar fracción";
		// Slot 477. The two scrolling messages describe opposite modes and sit side by side.
		encodedStrings[i++] = "Utilice las teclas de flecha para seleccionar texto.";
		encodedStrings[i++] = "Cada línea se desplazará individualmente";
		encodedStrings[i++] = "Todas las líneas se desplazarán juntas.";
		encodedStrings[i++] = "Copiar y pegar selección de texto";
		encodedStrings[i++] = "Selección clara";
		encodedStrings[i++] = "Iniciar selección de texto";
		encodedStrings[i++] = "Copiar texto";
		encodedStrings[i++] = "Pegar texto";
		encodedStrings[i++] = "Movimiento del cursor";
		encodedStrings[i++] = "Mover hacia la izquierda";
		encodedStrings[i++] = "Mover a la derecha";
		encodedStrings[i++] = "Ascender";
		encodedStrings[i++] = "Mover hacia abajo";
		encodedStrings[i++] = "Deshacer y rehacer";
		encodedStrings[i++] = "Deshacer";
		encodedStrings[i++] = "Rehacer";
		encodedStrings[i++] = "Configuración de página";
		encodedStrings[i++] = "Configuración de página";
		encodedStrings[i++] = "Avance";
		encodedStrings[i++] = "Zoom y escala";
		encodedStrings[i++] = "Disminuir el zoom";
		encodedStrings[i++] = "Acercarse";
		encodedStrings[i++] = "Tamaño real";
		encodedStrings[i++] = "Ajuste ancho";
		// Slot 501. Each pair of prompts here is followed by a 'valid numbers' message, stored
		// twice at separate slots.
		encodedStrings[i++] = "Ingrese Dividendo";
		encodedStrings[i++] = "Ingrese Divisor";
		encodedStrings[i++] = "Ingrese números válidos";
		encodedStrings[i++] = "Ingrese Multiplicando";
		encodedStrings[i++] = "Ingrese multiplicador";
		encodedStrings[i++] = "Ingrese números válidos";
		encodedStrings[i++] = "Ingresar número";
		encodedStrings[i++] = "por favor ingrese un número valido";
		// Slot 509. The same draft-session message is stored again ten slots later, at 519.
		encodedStrings[i++] = "Sesión de editor cargada desde un borrador guardado. Regrese para eliminar el borrador y comenzar una nueva sesión";
		encodedStrings[i++] = "Desplazamiento vertical habilitado. Puede desplazarse hacia arriba y hacia abajo. Toque Lienzo y manténgalo presionado durante aproximadamente 1,5 segundos para reiniciar el trabajo en el dibujo";
		encodedStrings[i++] = "Por favor confirmar";
		encodedStrings[i++] = "¿Eliminar todas las líneas?";
		encodedStrings[i++] = "Por favor confirmar";
		encodedStrings[i++] = "La línea contiene dibujo, ¿quieres eliminar?";
		encodedStrings[i++] = "No hay línea copiada en el búfer.";
		encodedStrings[i++] = "Escriba aquí texto sin formato y presione Aceptar para agregar texto sin formato al documento. Puede editar de nuevo mediante una línea de prensa larga que contenga este texto.";
		// Each character is followed by a space and a newline, so shown as one text the label
		// reads one character per line. A line holding only a space separates the two words.
		encodedStrings[i++] = "L \nI \nN \nE \n & \nM \nA \nT \nR \nI \nX \n \nO \nP \nT \nI \nO \nN \nS";
		encodedStrings[i++] = "OPCIONES DE LÍNEA Y MATRIZ";
		encodedStrings[i++] = "Sesión de editor cargada desde un borrador guardado. Regrese para eliminar el borrador y comenzar una nueva sesión";
		encodedStrings[i++] = "Ingrese el nombre del archivo";
		encodedStrings[i++] = "ERROR DE MEMORIA \nIntenta escribir menos líneas \n";
		// The \" escapes put literal double quotes inside the value.
		encodedStrings[i++] = "Abra \"Ver guardado\" y vuelva a editar la ecuación";
		encodedStrings[i++] = "ERROR DE MEMORIA \nIntenta escribir menos líneas \n";
		encodedStrings[i++] = "Error";
		// Slot 525. The saved and failed messages are followed by a file-exists title and a
		// two-part overwrite question split at the file name.
		encodedStrings[i++] = "Guardado en archivo";
		encodedStrings[i++] = "Error al guardar";
		encodedStrings[i++] = "El archivo existe";
		encodedStrings[i++] = "Archivo";
		encodedStrings[i++] = " existe. ¿Sobrescribir?";
		encodedStrings[i++] = "Ingrese el nombre del directorio";
		encodedStrings[i++] = "No se pudo leer";
		encodedStrings[i++] = "Elegir tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Matemáticas";
		encodedStrings[i++] = "Física";
		encodedStrings[i++] = "Química";
		encodedStrings[i++] = "Elegir tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		// Slot 541: a format-error title and its detail, then a sending message sequence.
		encodedStrings[i++] = "Formato inválido";
		encodedStrings[i++] = "El texto contiene colores no admitidos en el foro. Guarde como imagen y cárguela en el foro.";
		encodedStrings[i++] = "Enviando mensaje";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "Mensaje enviado a";
		encodedStrings[i++] = "No se pudo publicar el mensaje. Inténtalo de nuevo";
		encodedStrings[i++] = "Seleccione el texto para subrayar";
		encodedStrings[i++] = "Por favor, seleccione el texto para llamar";
		encodedStrings[i++] = "Seleccione el texto para agregar una llave";
		encodedStrings[i++] = "Desplazarse y eliminar";
		// Mixes uppercase headings with embedded '\n \n', so the value spans several lines,
		// including one that holds just a space.
		encodedStrings[i++] = "DESPLAZAMIENTO: TOCAR ACCIÓN: BORRAR SELECCIÓN Y TOCAR PARA AVANZAR \n \nBORRAR DIBUJO: selecciona BORRAR LÍNEA en la barra lateral \n";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Seleccione dos formas usando agregar a la selección y luego busque la intersección";
		encodedStrings[i++] = "Ingrese la medida requerida para el ancho total";
		encodedStrings[i++] = "Arrastre y suelte el punto de la sección transversal en la ubicación deseada";
		encodedStrings[i++] = "Arrastre y suelte el punto de la sección transversal en la ubicación deseada";
		encodedStrings[i++] = "Mover el centro marcado con O para cambiar el origen";
		encodedStrings[i++] = "Forma agregada a la selección";
		// The same prompt is stored four times in a row, giving four distinct slots with equal
		// text.
		encodedStrings[i++] = "Seleccione un punto en la línea o polígono";
		encodedStrings[i++] = "Seleccione un punto en la línea o polígono";
		encodedStrings[i++] = "Seleccione un punto en la línea o polígono";
		encodedStrings[i++] = "Seleccione un punto en la línea o polígono";
		encodedStrings[i++] = "Seleccione un círculo/óvalo o arco para editar";
		encodedStrings[i++] = "Seleccione un punto que conecte dos líneas para dibujar un arco";
		encodedStrings[i++] = "Seleccione un punto que conecte dos líneas para dibujar un arco";
		// Slot 566 opens the drawing-menu labels. Start and stop actions come in pairs, stop
		// first, for freehand and polyline.
		encodedStrings[i++] = "Anterior en grupo";
		encodedStrings[i++] = "Siguiente en grupo";
		encodedStrings[i++] = "Desagrupar";
		encodedStrings[i++] = "Grupo";
		encodedStrings[i++] = "Unir";
		encodedStrings[i++] = "Alinear arriba";
		encodedStrings[i++] = "Alinear al medio";
		encodedStrings[i++] = "Alinear parte inferior";
		encodedStrings[i++] = "Alinear a la izquierda";
		encodedStrings[i++] = "Alinear al centro";
		encodedStrings[i++] = "Alinear a la derecha";
		encodedStrings[i++] = "Centro común";
		encodedStrings[i++] = "Distribuir horizontalmente";
		encodedStrings[i++] = "Distribuir verticalmente";
		encodedStrings[i++] = "Selección rectangular";
		encodedStrings[i++] = "Iniciar selección rectangular";
		encodedStrings[i++] = "Selección clara";
		encodedStrings[i++] = "Agregar a la selección";
		encodedStrings[i++] = "Detener Freehand";
		encodedStrings[i++] = "Empezar a mano alzada";
		encodedStrings[i++] = "Detener polilínea";
		encodedStrings[i++] = "Iniciar polilínea";
		encodedStrings[i++] = "Toque para seleccionar activado";
		encodedStrings[i++] = "Toque para seleccionar desactivado";
		encodedStrings[i++] = "Toque para seguir adelante";
		encodedStrings[i++] = "Toque para alejarse";
		encodedStrings[i++] = "Administrar biblioteca";
		encodedStrings[i++] = "Altura del lienzo";
		encodedStrings[i++] = "Agregar a la biblioteca";
		encodedStrings[i++] = "Mostrar cuadrícula";
		encodedStrings[i++] = "Acercarse";
		encodedStrings[i++] = "Disminuir el zoom";
		encodedStrings[i++] = "Tamaño real";
		encodedStrings[i++] = "Escala";
		// Slot 600. The arrow-style labels here begin with the same three words that reappear
		// later as a separate group.
		encodedStrings[i++] = "Correcto";
		encodedStrings[i++] = "Izquierda";
		encodedStrings[i++] = "Ambos";
		encodedStrings[i++] = "Lleno a la derecha";
		encodedStrings[i++] = "Lleno a la izquierda";
		encodedStrings[i++] = "Llenos ambos";
		encodedStrings[i++] = "Vector derecho";
		encodedStrings[i++] = "Vector izquierda";
		encodedStrings[i++] = "Flecha media izquierda";
		encodedStrings[i++] = "Flecha media derecha";
		encodedStrings[i++] = "Flecha media llena a la izquierda";
		encodedStrings[i++] = "Flecha media llena a la derecha";
		encodedStrings[i++] = "Agregar barra a la izquierda";
		encodedStrings[i++] = "Agregar barra a la derecha";
		// Marker labels with one to four vertical bars; the bars are ordinary characters in each
		// value.
		encodedStrings[i++] = "Marcador |";
		encodedStrings[i++] = "Marcador ||";
		encodedStrings[i++] = "Marcador |||";
		encodedStrings[i++] = "Marcador ||||";
		encodedStrings[i++] = "Izquierda";
		encodedStrings[i++] = "Parte superior";
		encodedStrings[i++] = "Correcto";
		encodedStrings[i++] = "Fondo";
		// Eight compass directions starting at 'Oeste'. The same eight appear again later, and
		// that copy capitalises 'Noroeste', which is lower case here.
		encodedStrings[i++] = "Oeste";
		encodedStrings[i++] = "noroeste";
		encodedStrings[i++] = "norte";
		encodedStrings[i++] = "Noreste";
		encodedStrings[i++] = "Este";
		encodedStrings[i++] = "Sureste";
		encodedStrings[i++] = "Sur";
		encodedStrings[i++] = "Sur oeste";
		// Paper-size options whose millimetre and inch figures are display text only; nothing in
		// this method uses them as numbers.
		encodedStrings[i++] = "Predeterminado: se adapta al tamaño del papel al imprimir.";
		encodedStrings[i++] = "A4 210 x 297 mm 8,3 x 11,7 pulgadas";
		encodedStrings[i++] = "A5 148x210 mm 5.8x8.3 pulgadas";
		encodedStrings[i++] = "A6 105x148 mm 4.1x5.8 pulgadas";
		encodedStrings[i++] = "A7 74x105 mm 2,9x4,1 pulgadas";
		encodedStrings[i++] = "B5 176 x 250 mm 6,9 x 9,8 pulgadas";
		encodedStrings[i++] = "B6 125 x 176 mm 4,9 x 6,9 pulgadas";
		encodedStrings[i++] = "B7 88x125 mm 3,5x4,9 pulgadas";
		encodedStrings[i++] = "Sin margen";
		encodedStrings[i++] = "Estrecho: (0,5 pulgadas en todos los lados en papel A4)";
		encodedStrings[i++] = "Moderado: (0,75 pulgadas en todos los lados en papel A4)";
		encodedStrings[i++] = "Moderado: (1 pulgada en todos los lados en papel A4)";
		encodedStrings[i++] = "Ancho: (1,5 a los lados y 0,75 pulgadas en papel A4 superior/inferior)";
		// Slot 643. A zoom notice, then the paper-size dialog title.
		encodedStrings[i++] = "Escala de zoom establecida en 100%. No se puede hacer zoom más allá del 100%";
		encodedStrings[i++] = "Establecer tamaño de papel";
		// One explanation split across three consecutive slots, stored in reading order.
		encodedStrings[i++] = "Cuando establezca el tamaño del papel, la imagen se generará de manera que el tamaño real del texto";
		encodedStrings[i++] = "imprimirse en el tamaño de papel especificado. En la ventana del editor, verá una barra de color gris claro";
		encodedStrings[i++] = "al final de la línea indicando dónde termina la línea en el papel";
		encodedStrings[i++] = "Tamaño de papel";
		encodedStrings[i++] = "Margen de papel";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "CANCELAR";
		// Slot 652 starts the construction and shape-editing tool labels, running to the two
		// selection prompts at the end of the group.
		encodedStrings[i++] = "Trazar ecuación";
		encodedStrings[i++] = "Arco de ángulo medido";
		encodedStrings[i++] = "Arco de ángulo de explementry";
		encodedStrings[i++] = "Flechas";
		encodedStrings[i++] = "Marcadores";
		encodedStrings[i++] = "Etiqueta de punto";
		encodedStrings[i++] = "Bisectriz perpendicular";
		encodedStrings[i++] = "Bisectriz";
		encodedStrings[i++] = "Bisectriz de ángulo complementario";
		encodedStrings[i++] = "Línea paralela";
		encodedStrings[i++] = "Linea perpendicular";
		encodedStrings[i++] = "Círculo desde el punto";
		encodedStrings[i++] = "Línea entre dos puntos";
		encodedStrings[i++] = "Punto en línea o arco";
		encodedStrings[i++] = "Intersección";
		encodedStrings[i++] = "Círculo con centro y punto";
		encodedStrings[i++] = "Etiquetas de línea";
		encodedStrings[i++] = "Linea discontinua";
		encodedStrings[i++] = "Línea sólida";
		encodedStrings[i++] = "Color de linea";
		encodedStrings[i++] = "Color de relleno";
		encodedStrings[i++] = "Ancho de línea";
		encodedStrings[i++] = "Desbloquear/Editar puntos";
		encodedStrings[i++] = "Bloquear";
		encodedStrings[i++] = "Parámetros de arco";
		encodedStrings[i++] = "Girar a la izquierda";
		encodedStrings[i++] = "Gira a la derecha";
		encodedStrings[i++] = "Flip horizontal";
		encodedStrings[i++] = "Voltear vertical";
		encodedStrings[i++] = "Enviar al fondo";
		encodedStrings[i++] = "Traer al frente";
		encodedStrings[i++] = "Borrar línea";
		encodedStrings[i++] = "Agregar curva";
		encodedStrings[i++] = "Añadir línea";
		encodedStrings[i++] = "Eliminar forma";
		encodedStrings[i++] = "Color de línea de la pieza imaginaria";
		encodedStrings[i++] = "Seleccione un punto o círculo (quizás necesite desbloquear antes de editar)";
		encodedStrings[i++] = "Seleccione un punto en la línea o polígono (tal vez necesite desbloquear/dar forma antes de la selección)";

		// Slot 688. Blank lines in this stretch only mark groups, so the group after the next
		// blank line begins at slot 702.
		encodedStrings[i++] = "No se pudo compartir. Vuelva a abrir el último guardado y vuelva a intentarlo o comparta directamente la imagen guardada en la carpeta sdcard "+android.os.Environment.DIRECTORY_PICTURES+"/mathnotes.";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Salvado";
		encodedStrings[i++] = "RECREAR";
		encodedStrings[i++] = "Seleccione una llave para colocar en esta posición";
		encodedStrings[i++] = "Elija el archivo";
		encodedStrings[i++] = " Ingrese el nombre del archivo";
		encodedStrings[i++] = "Ingrese el nombre del archivo";
		encodedStrings[i++] = "Elija Archivo ('+' para archivo nuevo)";
		encodedStrings[i++] = " Ingrese el nombre del archivo";
		encodedStrings[i++] = "Ingrese el nombre del archivo";
		encodedStrings[i++] = "No se pudo pegar";
		encodedStrings[i++] = "Carga";

		encodedStrings[i++] = "PRK";
		encodedStrings[i++] = "RESULTADO";
		encodedStrings[i++] = "PRK";
		encodedStrings[i++] = "NOMBRE DEL ARCHIVO";
		encodedStrings[i++] = "tmp1";
		encodedStrings[i++] = "No se pudo abrir la imagen. Por favor, intenta de nuevo";
		encodedStrings[i++] = "Prueba con una imagen más pequeña. No hay memoria para decodificar";
		// The server-processing title and its confirmation question recur as a pair several times,
		// each pair in its own two slots.
		encodedStrings[i++] = "Procesando en el servidor";
		encodedStrings[i++] = "El contenido se enviará al servidor para su análisis. ¿Desea continuar?";
		encodedStrings[i++] = "Ingrese el nombre del archivo";
		encodedStrings[i++] = "Procesando en el servidor";
		encodedStrings[i++] = "El contenido se enviará al servidor para su análisis. ¿Desea continuar?";
		encodedStrings[i++] = "Procesando en el servidor";
		encodedStrings[i++] = "El contenido se enviará al servidor para su análisis. ¿Desea continuar?";
		encodedStrings[i++] = "Confirmar";
		encodedStrings[i++] = "¿Eliminar forma?";
		encodedStrings[i++] = "Seleccione una ecuación en el dibujo para trazar";
		encodedStrings[i++] = "No se pudo pegar";
		encodedStrings[i++] = "Error al procesar el resultado";
		// Slot 721: canvas height and grid width prompts. The '0 = deshabilitar' note is text
		// only.
		encodedStrings[i++] = "Altura del lienzo";
		encodedStrings[i++] = "Ancho de cuadrícula (0 = deshabilitar cuadrícula)";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Cancelar";
		// Second copy of the eight compass directions, stored in slots separate from the first.
		encodedStrings[i++] = "Oeste";
		encodedStrings[i++] = "Noroeste";
		encodedStrings[i++] = "norte";
		encodedStrings[i++] = "Noreste";
		encodedStrings[i++] = "Este";
		encodedStrings[i++] = "Sureste";
		encodedStrings[i++] = "Sur";
		encodedStrings[i++] = "Sur oeste";

		// Slot 733: four angle labels, each arc form followed by its complementary form.
		encodedStrings[i++] = "Arco de ángulo";
		encodedStrings[i++] = "Arco de ángulo complementario";
		encodedStrings[i++] = "Ángulo";
		encodedStrings[i++] = "Ángulo complementario";

		encodedStrings[i++] = "lleno";
		encodedStrings[i++] = "Flecha";
		encodedStrings[i++] = "Vector";
		encodedStrings[i++] = "Correcto";
		encodedStrings[i++] = "Izquierda";
		encodedStrings[i++] = "Ambos";
		encodedStrings[i++] = "Medio-Derecha";
		encodedStrings[i++] = "Medio-izquierda";
		// Line-count labels running from one to four.
		encodedStrings[i++] = "One Lines";
		encodedStrings[i++] = "Dos lineas";
		encodedStrings[i++] = "Tres líneas";
		encodedStrings[i++] = "Cuatro líneas";
		encodedStrings[i++] = "Izquierda";
		encodedStrings[i++] = "Correcto";

		// 'No' then 'si', in that order, in adjacent slots.
		encodedStrings[i++] = "No";
		encodedStrings[i++] = "si";
		// Slot 753. Plot options follow, with the complex and real forms appearing twice under
		// different wording.
		encodedStrings[i++] = "Valor complejo";
		encodedStrings[i++] = "Valores reales";
		encodedStrings[i++] = "Flecha";
		encodedStrings[i++] = "Eje X";
		encodedStrings[i++] = "Eje Y";
		encodedStrings[i++] = "Gráfica de valores complejos";
		encodedStrings[i++] = "Parcela de valor real";
		encodedStrings[i++] = "Marcador";
		encodedStrings[i++] = "Bar";

		encodedStrings[i++] = "Etiqueta de punto";
		encodedStrings[i++] = "Ángulo de medición del arco";
		encodedStrings[i++] = "Bisectriz perpendicular";
		encodedStrings[i++] = "Bisectriz";
		encodedStrings[i++] = "Línea paralela";
		encodedStrings[i++] = "Linea perpendicular";
		encodedStrings[i++] = "Punto";
		encodedStrings[i++] = "Sector";

		// Construction labels, the last three beginning with a space as fragments.
		encodedStrings[i++] = "Arco desde punto fijo";
		encodedStrings[i++] = "Arco desde el centro y el punto";
		encodedStrings[i++] = "Punto en línea/arco";
		encodedStrings[i++] = "Línea que conecta dos puntos";
		encodedStrings[i++] = " Puntos de intersección";
		encodedStrings[i++] = " Ecuación para la trama";
		encodedStrings[i++] = " Forma construida";

		// Slot 777 opens a run of shape-type names.
		encodedStrings[i++] = "Ecuación";
		encodedStrings[i++] = "Origen";
		encodedStrings[i++] = "Circulo";
		encodedStrings[i++] = "Arco circular";
		encodedStrings[i++] = "Elipse";
		encodedStrings[i++] = "Arco elíptico";
		encodedStrings[i++] = "Dibujo a mano alzada";
		encodedStrings[i++] = "Polígono";

		// ' Líneas' begins with a space as a fragment; 'Línea' then appears twice in a row in two
		// slots.
		encodedStrings[i++] = " Líneas";
		encodedStrings[i++] = "Línea";
		encodedStrings[i++] = "Línea";
		encodedStrings[i++] = "Triángulo";
		encodedStrings[i++] = "Cuadrilátero";
		encodedStrings[i++] = "Pentágono";
		encodedStrings[i++] = "Hexágono";
		encodedStrings[i++] = "Polígono";

		// ' y' repeats the fragment stored at slot 21; this copy is slot 793.
		encodedStrings[i++] = " y";
		encodedStrings[i++] = " Curvers";

		// Position and rotation labels, then ' X' and ' Y' twice over. The coordinate letters
		// carry a leading space as part of each value.
		encodedStrings[i++] = "Posición";
		encodedStrings[i++] = "Rotación";
		encodedStrings[i++] = "Arriba a la izquierda X";
		encodedStrings[i++] = "Rotación";
		encodedStrings[i++] = " X";
		encodedStrings[i++] = " Y";
		encodedStrings[i++] = " X";
		encodedStrings[i++] = " Y";

		// Slot 803: arc property labels. The start-angle and sweep-angle pair is stored twice.
		encodedStrings[i++] = "Posición";
		encodedStrings[i++] = "Propiedades de solo lectura";
		encodedStrings[i++] = "Ángulo inicial";
		encodedStrings[i++] = "Ángulo de barrido";
		encodedStrings[i++] = "Radio";
		encodedStrings[i++] = "Ángulo inicial";
		encodedStrings[i++] = "Ángulo de barrido";

		encodedStrings[i++] = "Propiedades de solo lectura";
		encodedStrings[i++] = "Centrar";
		encodedStrings[i++] = "Radio";
		encodedStrings[i++] = "Centrar";
		encodedStrings[i++] = "Radio X";
		encodedStrings[i++] = "Radio Y";
		encodedStrings[i++] = "Ángulo inicial";
		encodedStrings[i++] = "Ángulo de barrido";
		encodedStrings[i++] = "Rotación";

		// Slot 819: property labels for freehand and plotted shapes, including two equal ratio
		// labels in adjacent slots.
		encodedStrings[i++] = "Dibujo libre. Sin propiedades editables";
		encodedStrings[i++] = "Llenar";
		encodedStrings[i++] = "Vector";
		encodedStrings[i++] = "Posición";
		encodedStrings[i++] = "Sin propiedades editables";
		encodedStrings[i++] = "Tipo de parcela";
		encodedStrings[i++] = "Marcadores";
		encodedStrings[i++] = "Relación de longitud";
		encodedStrings[i++] = "Relación de longitud";
		encodedStrings[i++] = "Relación de división";

		// Slot 829: line-property labels, with 'Longitud' stored twice.
		encodedStrings[i++] = "Sin propiedades editables";
		encodedStrings[i++] = "Posición";
		encodedStrings[i++] = "Longitud";
		encodedStrings[i++] = "Alinear al centro";
		encodedStrings[i++] = "Longitud";
		encodedStrings[i++] = "Dist perpendicular";
		encodedStrings[i++] = "Dist paralelo";
		encodedStrings[i++] = "Posición de la barra";

		encodedStrings[i++] = "Propiedades de solo lectura";
		encodedStrings[i++] = "Punto";
		encodedStrings[i++] = "Punto";
		encodedStrings[i++] = "PRK";
		encodedStrings[i++] = "ERROR";
		// Slot 842: canvas status messages for empty, multiple and no selection.
		encodedStrings[i++] = "El lienzo está vacío. Use INSERT para agregar forma desde la biblioteca para dibujar una polilínea a mano alzada.";
		encodedStrings[i++] = "Varias formas seleccionadas.";
		encodedStrings[i++] = "No se seleccionó ninguna forma. Toque el título de la forma en el lado izquierdo para mostrar/editar propiedades";
		encodedStrings[i++] = "PRK";
		encodedStrings[i++] = "ERROR";
		encodedStrings[i++] = "XXX";

		// Slot 848: newer and older view labels, with 'A B C D' stored between them as a separate
		// entry.
		encodedStrings[i++] = "Ver más reciente";
		encodedStrings[i++] = "A B C D";
		encodedStrings[i++] = "Ver más antiguo";
		encodedStrings[i++] = "Iniciar sesión necesario";
		// Slot 852. Forum texts follow that repeat earlier entries word for word, each in new
		// slots.
		encodedStrings[i++] = "Por favor, cree un ID de usuario para hacer preguntas o responder a preguntas de otros.";
		encodedStrings[i++] = "Mostrar respuestas/comentarios";
		encodedStrings[i++] = "Ocultar respuestas/comentarios";
		encodedStrings[i++] = "Por favor confirmar";
		encodedStrings[i++] = "¿Quieres borrar?";
		encodedStrings[i++] = "Ingrese comentarios de texto sin formato; también puede agregar hipervínculos como https://www.example.com";
		encodedStrings[i++] = "Ingrese el nombre del archivo";
		encodedStrings[i++] = "No se pudo compartir. Vuelva a abrir el último guardado y vuelva a intentarlo o comparta directamente la imagen guardada en la carpeta sdcard "+android.os.Environment.DIRECTORY_PICTURES+"/mathnotes.";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Texto sin formato";
		encodedStrings[i++] = "No se pudo compartir. Vuelva a abrir el último guardado y vuelva a intentarlo o comparta directamente la imagen guardada en la carpeta sdcard "+android.os.Environment.DIRECTORY_PICTURES+"/mathnotes.";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "No se pudo guardar el mensaje";
		encodedStrings[i++] = "Guardado exitosamente";
		encodedStrings[i++] = "CARNÉ DE IDENTIDAD";
		
		// Slot 867: three action labels.
		encodedStrings[i++] = "Solicitar solución";
		encodedStrings[i++] = "Publicar en el foro";
		encodedStrings[i++] = "Ver foro";
		
		encodedStrings[i++] = "nombre";
		encodedStrings[i++] = "Error de bandera";

		// Slot 872 opens the quiz text. 'Pregunta' followed by ' de' is stored twice as a pair,
		// and the leading space in ' de' is kept.
		encodedStrings[i++] = "Puntuación:";
		encodedStrings[i++] = "Pregunta";
		encodedStrings[i++] = "Correcto";
		encodedStrings[i++] = "Incorrecto";
		encodedStrings[i++] = "No intentado";
		encodedStrings[i++] = "Pregunta";
		// A two-space entry whose length is its content. Identical two-space entries appear twice
		// more in the quiz text.
		encodedStrings[i++] = "  ";
		encodedStrings[i++] = "No lo intentaste.";
		encodedStrings[i++] = "Tu respondiste";
		// 'Cierto' and 'Falso' appear in both orders in this run, each occurrence in its own slot.
		encodedStrings[i++] = "Cierto";
		encodedStrings[i++] = "Falso";
		encodedStrings[i++] = "  ";
		encodedStrings[i++] = "No disponible: se solucionará pronto";
		encodedStrings[i++] = "Respuesta correcta";
		encodedStrings[i++] = "Cierto";
		encodedStrings[i++] = "Falso";
		encodedStrings[i++] = "Sugerencia de solución";
		encodedStrings[i++] = "Ya en la primera pregunta";
		encodedStrings[i++] = "Ya en la última pregunta";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Pregunta";
		encodedStrings[i++] = " de";
		encodedStrings[i++] = "Pregunta";
		encodedStrings[i++] = " de";
		encodedStrings[i++] = " (Varias opciones correctas)";
		encodedStrings[i++] = "Falso";
		encodedStrings[i++] = "Cierto";
		encodedStrings[i++] = "Ingrese la respuesta numérica";
		// Slot 900. Outcome messages alternate with a repeated failure message, stored four times
		// here in separate slots.
		encodedStrings[i++] = "Pregunta publicada en el foro de matemáticas";
		encodedStrings[i++] = "Ha fallado. Inténtalo de nuevo";
		encodedStrings[i++] = "Gracias. Revisaremos esta pregunta.";
		encodedStrings[i++] = "Ha fallado. Inténtalo de nuevo";
		encodedStrings[i++] = "Solicitud enviada para solución.";
		encodedStrings[i++] = "Ha fallado. Inténtalo de nuevo";
		encodedStrings[i++] = "Éxito";
		encodedStrings[i++] = "Ha fallado. Inténtalo de nuevo";
		// 'quizid' is stored twice in a row, in two slots.
		encodedStrings[i++] = "quizid";
		encodedStrings[i++] = "quizid";
		encodedStrings[i++] = "Descargando";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "Pruebas disponibles";
		encodedStrings[i++] = "Examen";
		encodedStrings[i++] = "  ";
		encodedStrings[i++] = "Examen";
		// Begins with two spaces, which stay part of the value.
		encodedStrings[i++] = "  No intentado";
		encodedStrings[i++] = "Descargando";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "Pruebas disponibles";
		encodedStrings[i++] = "Temas disponibles";
		encodedStrings[i++] = "Descargando";
		encodedStrings[i++] = "Por favor espera...";
		encodedStrings[i++] = "Matemáticas";
		encodedStrings[i++] = "Ver más reciente";
		encodedStrings[i++] = "Ver más antiguo";
		// Embedded '\n' sequences break this value into three lines.
		encodedStrings[i++] = "No ha guardado ninguna ecuación. \nToque para ver la ayuda. \nToque el ícono + arriba para comenzar a escribir";
		encodedStrings[i++] = "https://www.mathnotes.example/equationeditorhelp.html";
		encodedStrings[i++] = "Elegir tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Ingrese el nombre del tema";
		encodedStrings[i++] = "Por favor confirmar";
		encodedStrings[i++] = "¿Quieres borrar?";
		encodedStrings[i++] = "Procesando en el servidor";
		encodedStrings[i++] = "El contenido se enviará al servidor para su análisis. ¿Desea continuar?";
		encodedStrings[i++] = "Ingrese el nombre del archivo";
		encodedStrings[i++] = "No se pudo compartir. Vuelva a abrir el último guardado y vuelva a intentarlo o comparta directamente la imagen guardada en la carpeta sdcard "+android.os.Environment.DIRECTORY_PICTURES+"/mathnotes.";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "CARNÉ DE IDENTIDAD";
		// Whitespace-only entries of three spaces, four spaces and a much longer run; their length
		// is their whole content.
		encodedStrings[i++] = "   ";
		encodedStrings[i++] = "    ";
		encodedStrings[i++] = "                                                    ";
		encodedStrings[i++] = "Okay";
		// Slot 943: the permission title and explanation, followed by a confirm label.
		encodedStrings[i++] = "Permiso necesario";
		encodedStrings[i++] = "Esta aplicación necesita permiso de escritura en el almacenamiento para guardar ecuaciones como imágenes. Presione OK y otorgue permiso.";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Carpeta arriba";
		encodedStrings[i++] = "Crear nueva carpeta";
		// The same saved-to-folder message fills three slots, with an error message between the
		// first two.
		encodedStrings[i++] = "Imagen guardada en /Pictures/mathnotes/";
		encodedStrings[i++] = "ERROR AL GUARDAR ARCHIVO";
		encodedStrings[i++] = "Imagen guardada en /Pictures/mathnotes/";
		encodedStrings[i++] = "Imagen guardada en /Pictures/mathnotes/";
		// Slot 952. The memory messages are followed by a second permission title, distinct from
		// the one at slot 943.
		encodedStrings[i++] = "Sin memoria";
		encodedStrings[i++] = "Sin memoria. Inserte saltos de página para dividir la imagen en varios archivos}?";
		encodedStrings[i++] = "Permiso necesario";
		encodedStrings[i++] = "No se pudo guardar el archivo. Otorgue permiso para leer/escribir en sdcard";
		encodedStrings[i++] = "Okay";
		encodedStrings[i++] = "Se necesita una actualización premium";
		// Slot 958, the last one written. Afterwards i equals 959, the number of entries, and is
		// discarded on return. A string added after this line would become slot 959 and would need
		// an array of at least 960 elements.
		encodedStrings[i++] = "¿Desea actualizar a premium?";

	}
}
