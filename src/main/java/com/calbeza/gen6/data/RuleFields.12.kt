/*
 * Keeps shared RuleFields objects that are built only when first read. The companion holds private
 * Lazy holders, each made from an initializer that a call such as m_2(17) returns, and offers
 * numbered getInstance accessors that each return a finished RuleFields. The Lazy properties live
 * in the companion, so on the JVM they are static state of the RuleFields class, created once per
 * loaded class and seen by every caller and thread. The factory calls run when the class is
 * initialized, but each RuleFields is only built on the first read of value. The accessors need no
 * call order among themselves.
 */
package com.calbeza.gen6.data

/**
 * RuleFields carries one immutable Int, hash, fixed by the constructor. It is a plain class, not a
 * data class, so equals and hashCode stay identity based: two instances with the same hash are
 * still different under ==.
 */
class RuleFields(val hash: Int) {
    /**
     * Members here are called as RuleFields.getInstance001() and so on, without an instance.
     * Touching any of them, or building any RuleFields, first initializes the class, and that runs
     * every factory call listed below.
     */
    companion object {

        // Shared instances, each created on first use.
        private val lazyInstance01: Lazy<RuleFields> = lazy(m_2(17))
        /**
         * Only the initializer that the call returns is deferred. m_2(29) itself runs eagerly
         * while the class is being initialized, so an exception thrown there fails class
         * initialization rather than the first read of this holder.
         */
        private val lazyInstance02: Lazy<RuleFields> = lazy(m_2(29))
        /**
         * lazy with a single argument uses LazyThreadSafetyMode.SYNCHRONIZED. Concurrent first
         * reads wait on the holder's lock, and a successful initializer runs once. If it throws,
         * nothing is cached, and the next read of value runs it again.
         */
        private val lazyInstance03: Lazy<RuleFields> = lazy(n_2(11))
        private val lazyInstance04: Lazy<RuleFields> = lazy(n_2(24))
        private val lazyInstance05: Lazy<RuleFields> = lazy(s_2(18))
        private val lazyInstance06: Lazy<RuleFields> = lazy(e_2(11))
        /**
         * Each property owns a separate Lazy. Two holders built from the same factory with
         * different arguments, such as n_2(11) and n_2(24), cache their objects apart, and reading
         * one never forces the other to be built.
         */
        private val lazyInstance07: Lazy<RuleFields> = lazy(i_2(2))
        private val lazyInstance08: Lazy<RuleFields> = lazy(l_2(23))
        private val lazyInstance09: Lazy<RuleFields> = lazy(d_2(18))
        private val lazyInstance10: Lazy<RuleFields> = lazy(s_2(12))
        private val lazyInstance11: Lazy<RuleFields> = lazy(s_2(20))
        private val lazyInstance12: Lazy<RuleFields> = lazy(s_2(21))
        private val lazyInstance13: Lazy<RuleFields> = lazy(s_2(23))
        private val lazyInstance14: Lazy<RuleFields> = lazy(b_2(7))
        private val lazyInstance15: Lazy<RuleFields> = lazy(b_2(8))
        private val lazyInstance16: Lazy<RuleFields> = lazy(b_2(9))
        private val lazyInstance17: Lazy<RuleFields> = lazy(b_2(10))
        /**
         * Arguments within one factory need not be contiguous. d_2 gets 10 through 13 here and 18
         * further up, and each call yields its own holder.
         */
        private val lazyInstance18: Lazy<RuleFields> = lazy(d_2(10))
        private val lazyInstance19: Lazy<RuleFields> = lazy(d_2(11))
        private val lazyInstance20: Lazy<RuleFields> = lazy(d_2(12))
        private val lazyInstance21: Lazy<RuleFields> = lazy(d_2(13))
        /**
         * f_2 gets 13, 15, 16 and 17, with 14 absent. h_2 below gets 16, 17, 19 and 21. So
         * adjacent holders do not imply adjacent arguments.
         */
        private val lazyInstance22: Lazy<RuleFields> = lazy(f_2(13))
        private val lazyInstance23: Lazy<RuleFields> = lazy(f_2(15))
        private val lazyInstance24: Lazy<RuleFields> = lazy(f_2(16))
        private val lazyInstance25: Lazy<RuleFields> = lazy(f_2(17))
        private val lazyInstance26: Lazy<RuleFields> = lazy(h_2(16))
        private val lazyInstance27: Lazy<RuleFields> = lazy(h_2(17))
        private val lazyInstance28: Lazy<RuleFields> = lazy(h_2(19))
        private val lazyInstance29: Lazy<RuleFields> = lazy(h_2(21))
        private val lazyInstance30: Lazy<RuleFields> = lazy(j_2(22))
        private val lazyInstance31: Lazy<RuleFields> = lazy(j_2(23))
        private val lazyInstance32: Lazy<RuleFields> = lazy(j_2(24))
        private val lazyInstance33: Lazy<RuleFields> = lazy(j_2(25))
        private val lazyInstance34: Lazy<RuleFields> = lazy(l_2(26))
        private val lazyInstance35: Lazy<RuleFields> = lazy(l_2(27))
        private val lazyInstance36: Lazy<RuleFields> = lazy(l_2(28))
        private val lazyInstance37: Lazy<RuleFields> = lazy(l_2(29))
        /**
         * o_2 gets 0 through 3. These are the only calls here with a zero argument; the next
         * lowest is i_2(2).
         */
        private val lazyInstance38: Lazy<RuleFields> = lazy(o_2(0))
        private val lazyInstance39: Lazy<RuleFields> = lazy(o_2(1))
        private val lazyInstance40: Lazy<RuleFields> = lazy(o_2(2))
        private val lazyInstance41: Lazy<RuleFields> = lazy(o_2(3))
        private val lazyInstance42: Lazy<RuleFields> = lazy(q_2(3))
        private val lazyInstance43: Lazy<RuleFields> = lazy(q_2(4))
        private val lazyInstance44: Lazy<RuleFields> = lazy(q_2(5))
        /**
         * These holders are private, so code outside the companion reaches RuleFields objects only
         * through the public getInstance functions or by calling the public constructor directly.
         */
        private val lazyInstance45: Lazy<RuleFields> = lazy(q_2(7))

        // Accessors for the shared instances; the value is created on first access.
        fun getInstance001(): RuleFields = instanceLazy001().value
        /**
         * Each accessor calls the instanceLazy function with the same number and reads value on
         * its result. Whether the object is cached, and whether repeated calls return the same
         * object, depends on that function handing back the same holder each time.
         */
        fun getInstance002(): RuleFields = instanceLazy002().value
        fun getInstance003(): RuleFields = instanceLazy003().value
        fun getInstance004(): RuleFields = instanceLazy004().value
        fun getInstance005(): RuleFields = instanceLazy005().value
        fun getInstance006(): RuleFields = instanceLazy006().value
        fun getInstance007(): RuleFields = instanceLazy007().value
        fun getInstance008(): RuleFields = instanceLazy008().value
        fun getInstance009(): RuleFields = instanceLazy009().value
        fun getInstance010(): RuleFields = instanceLazy010().value
        fun getInstance011(): RuleFields = instanceLazy011().value
        fun getInstance012(): RuleFields = instanceLazy012().value
        fun getInstance013(): RuleFields = instanceLazy013().value
        fun getInstance014(): RuleFields = instanceLazy014().value
        fun getInstance015(): RuleFields = instanceLazy015().value
        fun getInstance016(): RuleFields = instanceLazy016().value
        fun getInstance017(): RuleFields = instanceLazy017().value
        fun getInstance018(): RuleFields = instanceLazy018().value
        fun getInstance019(): RuleFields = instanceLazy019().value
        fun getInstance020(): RuleFields = instanceLazy020().value
        fun getInstance021(): RuleFields = instanceLazy021().value
        fun getInstance022(): RuleFields = instanceLazy022().value
        fun getInstance023(): RuleFields = instanceLazy023().value
        fun getInstance024(): RuleFields = instanceLazy024().value
        fun getInstance025(): RuleFields = instanceLazy025().value
        fun getInstance026(): RuleFields = instanceLazy026().value
        fun getInstance027(): RuleFields = instanceLazy027().value
        fun getInstance028(): RuleFields = instanceLazy028().value
        fun getInstance029(): RuleFields = instanceLazy029().value
        fun getInstance030(): RuleFields = instanceLazy030().value
        fun getInstance031(): RuleFields = instanceLazy031().value
        fun getInstance032(): RuleFields = instanceLazy032().value
        fun getInstance033(): RuleFields = instanceLazy033().value
        fun getInstance034(): RuleFields = instanceLazy034().value
        fun getInstance035(): RuleFields = instanceLazy035().value
        fun getInstance036(): RuleFields = instanceLazy036().value
        fun getInstance037(): RuleFields = instanceLazy037().value
        fun getInstance038(): RuleFields = instanceLazy038().value
        fun getInstance039(): RuleFields = instanceLazy039().value
        fun getInstance040(): RuleFields = instanceLazy040().value
        fun getInstance041(): RuleFields = instanceLazy041().value
        fun getInstance042(): RuleFields = instanceLazy042().value
        fun getInstance043(): RuleFields = instanceLazy043().value
        fun getInstance044(): RuleFields = instanceLazy044().value
        fun getInstance045(): RuleFields = instanceLazy045().value
        /**
         * Numbers run from 001 to 161 and are zero-padded to three digits, so the names sort in
         * numeric order. Each getInstance number matches one instanceLazy number, one for one.
         */
        fun getInstance046(): RuleFields = instanceLazy046().value
        fun getInstance047(): RuleFields = instanceLazy047().value
        fun getInstance048(): RuleFields = instanceLazy048().value
        fun getInstance049(): RuleFields = instanceLazy049().value
        fun getInstance050(): RuleFields = instanceLazy050().value
        fun getInstance051(): RuleFields = instanceLazy051().value
        fun getInstance052(): RuleFields = instanceLazy052().value
        fun getInstance053(): RuleFields = instanceLazy053().value
        fun getInstance054(): RuleFields = instanceLazy054().value
        fun getInstance055(): RuleFields = instanceLazy055().value
        fun getInstance056(): RuleFields = instanceLazy056().value
        fun getInstance057(): RuleFields = instanceLazy057().value
        fun getInstance058(): RuleFields = instanceLazy058().value
        fun getInstance059(): RuleFields = instanceLazy059().value
        fun getInstance060(): RuleFields = instanceLazy060().value
        fun getInstance061(): RuleFields = instanceLazy061().value
        fun getInstance062(): RuleFields = instanceLazy062().value
        fun getInstance063(): RuleFields = instanceLazy063().value
        fun getInstance064(): RuleFields = instanceLazy064().value
        fun getInstance065(): RuleFields = instanceLazy065().value
        fun getInstance066(): RuleFields = instanceLazy066().value
        fun getInstance067(): RuleFields = instanceLazy067().value
        fun getInstance068(): RuleFields = instanceLazy068().value
        fun getInstance069(): RuleFields = instanceLazy069().value
        fun getInstance070(): RuleFields = instanceLazy070().value
        fun getInstance071(): RuleFields = instanceLazy071().value
        fun getInstance072(): RuleFields = instanceLazy072().value
        fun getInstance073(): RuleFields = instanceLazy073().value
        fun getInstance074(): RuleFields = instanceLazy074().value
        fun getInstance075(): RuleFields = instanceLazy075().value
        fun getInstance076(): RuleFields = instanceLazy076().value
        fun getInstance077(): RuleFields = instanceLazy077().value
        fun getInstance078(): RuleFields = instanceLazy078().value
        fun getInstance079(): RuleFields = instanceLazy079().value
        fun getInstance080(): RuleFields = instanceLazy080().value
        fun getInstance081(): RuleFields = instanceLazy081().value
        fun getInstance082(): RuleFields = instanceLazy082().value
        fun getInstance083(): RuleFields = instanceLazy083().value
        fun getInstance084(): RuleFields = instanceLazy084().value
        fun getInstance085(): RuleFields = instanceLazy085().value
        fun getInstance086(): RuleFields = instanceLazy086().value
        fun getInstance087(): RuleFields = instanceLazy087().value
        fun getInstance088(): RuleFields = instanceLazy088().value
        fun getInstance089(): RuleFields = instanceLazy089().value
        fun getInstance090(): RuleFields = instanceLazy090().value
        fun getInstance091(): RuleFields = instanceLazy091().value
        fun getInstance092(): RuleFields = instanceLazy092().value
        fun getInstance093(): RuleFields = instanceLazy093().value
        fun getInstance094(): RuleFields = instanceLazy094().value
        fun getInstance095(): RuleFields = instanceLazy095().value
        /**
         * If the holder returned here is a synchronized Lazy like those above, reading value can
         * block the calling thread while another thread is still building the same object.
         */
        fun getInstance096(): RuleFields = instanceLazy096().value
        fun getInstance097(): RuleFields = instanceLazy097().value
        fun getInstance098(): RuleFields = instanceLazy098().value
        fun getInstance099(): RuleFields = instanceLazy099().value
        fun getInstance100(): RuleFields = instanceLazy100().value
        fun getInstance101(): RuleFields = instanceLazy101().value
        fun getInstance102(): RuleFields = instanceLazy102().value
        fun getInstance103(): RuleFields = instanceLazy103().value
        fun getInstance104(): RuleFields = instanceLazy104().value
        fun getInstance105(): RuleFields = instanceLazy105().value
        fun getInstance106(): RuleFields = instanceLazy106().value
        fun getInstance107(): RuleFields = instanceLazy107().value
        fun getInstance108(): RuleFields = instanceLazy108().value
        fun getInstance109(): RuleFields = instanceLazy109().value
        fun getInstance110(): RuleFields = instanceLazy110().value
        fun getInstance111(): RuleFields = instanceLazy111().value
        fun getInstance112(): RuleFields = instanceLazy112().value
        fun getInstance113(): RuleFields = instanceLazy113().value
        fun getInstance114(): RuleFields = instanceLazy114().value
        fun getInstance115(): RuleFields = instanceLazy115().value
        fun getInstance116(): RuleFields = instanceLazy116().value
        fun getInstance117(): RuleFields = instanceLazy117().value
        fun getInstance118(): RuleFields = instanceLazy118().value
        fun getInstance119(): RuleFields = instanceLazy119().value
        fun getInstance120(): RuleFields = instanceLazy120().value
        fun getInstance121(): RuleFields = instanceLazy121().value
        fun getInstance122(): RuleFields = instanceLazy122().value
        fun getInstance123(): RuleFields = instanceLazy123().value
        fun getInstance124(): RuleFields = instanceLazy124().value
        fun getInstance125(): RuleFields = instanceLazy125().value
        fun getInstance126(): RuleFields = instanceLazy126().value
        fun getInstance127(): RuleFields = instanceLazy127().value
        fun getInstance128(): RuleFields = instanceLazy128().value
        /**
         * The result is read fresh from the holder on every call, not stored in this function. A
         * caller that keeps the returned RuleFields holds the object that was current when it
         * called.
         */
        fun getInstance129(): RuleFields = instanceLazy129().value
        fun getInstance130(): RuleFields = instanceLazy130().value
        fun getInstance131(): RuleFields = instanceLazy131().value
        fun getInstance132(): RuleFields = instanceLazy132().value
        fun getInstance133(): RuleFields = instanceLazy133().value
        fun getInstance134(): RuleFields = instanceLazy134().value
        fun getInstance135(): RuleFields = instanceLazy135().value
        fun getInstance136(): RuleFields = instanceLazy136().value
        fun getInstance137(): RuleFields = instanceLazy137().value
        fun getInstance138(): RuleFields = instanceLazy138().value
        fun getInstance139(): RuleFields = instanceLazy139().value
        fun getInstance140(): RuleFields = instanceLazy140().value
        fun getInstance141(): RuleFields = instanceLazy141().value
        fun getInstance142(): RuleFields = instanceLazy142().value
        fun getInstance143(): RuleFields = instanceLazy143().value
        fun getInstance144(): RuleFields = instanceLazy144().value
        fun getInstance145(): RuleFields = instanceLazy145().value
        fun getInstance146(): RuleFields = instanceLazy146().value
        fun getInstance147(): RuleFields = instanceLazy147().value
        fun getInstance148(): RuleFields = instanceLazy148().value
        fun getInstance149(): RuleFields = instanceLazy149().value
        fun getInstance150(): RuleFields = instanceLazy150().value
        fun getInstance151(): RuleFields = instanceLazy151().value
        fun getInstance152(): RuleFields = instanceLazy152().value
        fun getInstance153(): RuleFields = instanceLazy153().value
        fun getInstance154(): RuleFields = instanceLazy154().value
        fun getInstance155(): RuleFields = instanceLazy155().value
        fun getInstance156(): RuleFields = instanceLazy156().value
        fun getInstance157(): RuleFields = instanceLazy157().value
        fun getInstance158(): RuleFields = instanceLazy158().value
        fun getInstance159(): RuleFields = instanceLazy159().value
        fun getInstance160(): RuleFields = instanceLazy160().value
        /**
         * As with every accessor, an exception from building the object reaches the caller of
         * getInstance161 on that read. The return type RuleFields is non-null, so callers need no
         * null check.
         */
        fun getInstance161(): RuleFields = instanceLazy161().value
    }
}
